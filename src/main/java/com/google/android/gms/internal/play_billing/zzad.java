/*
 * Receives calls for one descriptor. Code 1 is unpacked into a Bundle and passed to the zzae
 * callback zza, after which a normal completion is written to the reply.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzad extends zzar implements zzae {
    public zzad() {
        super(decrypt_string.decrypt(new int[]{
                26672, 83, 95, 93, 30, 81, 94, 84, 66, 95, 89, 84, 30, 70, 85, 94, 84, 89, 94, 87, 30, 82, 89, 92, 92, 89, 94, 87, 30,
                121, 121, 94, 113, 64, 64, 114, 89, 92, 92, 89, 94, 87, 119, 85, 68, 114, 89, 92, 92, 89, 94, 87, 115, 95, 94, 86, 89, 87,
                115, 81, 92, 92, 82, 81, 83, 91,
        }));
    }

    @Override
    protected final boolean zzb(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) zzas.zza(parcel, Bundle.CREATOR);
        zzas.zzb(parcel);
        zza(bundle);
        // Written only after zza returns; if zza throws, this line is skipped and no no-exception
        // header is written.
        reply.writeNoException();
        return true;
    }
}
