/*
 * Receives incoming calls for one descriptor. The constructor passes a decoded descriptor to zzar,
 * and zzb reads the Bundle carried by transaction code 1 and delivers it to the abstract zza from
 * zzai.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzah extends zzar implements zzai {
    public zzah() {
        super(decrypt_string.decrypt(new int[]{
                21985, 130, 142, 140, 207, 128, 143, 133, 147, 142, 136, 133, 207, 151, 132, 143, 133, 136, 143, 134, 207, 131, 136, 141,
                141, 136, 143, 134, 207, 168, 168, 143, 160, 145, 145, 163, 136, 141, 141, 136, 143, 134, 168, 146, 160, 141, 149, 132, 147,
                143, 128, 149, 136, 151, 132, 163, 136, 141, 141, 136, 143, 134, 174, 143, 141, 152, 160, 151, 128, 136, 141, 128, 131,
                141, 132, 162, 128, 141, 141, 131, 128, 130, 138,
        }));
    }

    @Override
    protected final boolean zzb(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes other than 1 return false unhandled, and code 1 leaves reply empty.
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) zzas.zza(parcel, Bundle.CREATOR);
        zzas.zzb(parcel);
        zza(bundle);
        return true;
    }
}
