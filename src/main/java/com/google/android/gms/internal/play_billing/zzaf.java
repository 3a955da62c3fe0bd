/*
 * Receives incoming calls for one descriptor. The constructor passes a decoded descriptor to zzar,
 * and zzb reads the Bundle for transaction code 1 and hands it to the abstract zza from zzag,
 * which a subclass supplies.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzaf extends zzar implements zzag {
    public zzaf() {
        super(decrypt_string.decrypt(new int[]{
                61589, 246, 250, 248, 187, 244, 251, 241, 231, 250, 252, 241, 187, 227, 240, 251, 241, 252, 251, 242, 187, 247, 252,
                249, 249, 252, 251, 242, 187, 220, 220, 251, 212, 229, 229, 215, 252, 249, 249, 252, 251, 242, 210, 240, 225, 208, 237, 225,
                240, 231, 251, 244, 249, 197, 244, 236, 248, 240, 251, 225, 209, 252, 244, 249, 250, 242, 220, 251, 225, 240, 251, 225,
                214, 244, 249, 249, 247, 244, 246, 254,
        }));
    }

    @Override
    protected final boolean zzb(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Other codes return false; code 1 writes nothing to reply.
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) zzas.zza(parcel, Bundle.CREATOR);
        zzas.zzb(parcel);
        zza(bundle);
        return true;
    }
}
