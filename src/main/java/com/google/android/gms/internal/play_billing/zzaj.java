/*
 * Receives calls for one descriptor. On transaction code 1, zzb reads a Bundle and passes it to
 * the zzak callback zza, which a subclass implements.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzaj extends zzar implements zzak {
    public zzaj() {
        super(decrypt_string.decrypt(new int[]{
                58996, 23, 27, 25, 90, 21, 26, 16, 6, 27, 29, 16, 90, 2, 17, 26, 16, 29, 26, 19, 90, 22, 29, 24, 24, 29, 26, 19, 90,
                61, 61, 26, 53, 4, 4, 54, 29, 24, 24, 29, 26, 19, 61, 7, 49, 12, 0, 17, 6, 26, 21, 24, 36, 21, 13, 25, 17, 26, 0,
                53, 2, 21, 29, 24, 21, 22, 24, 17, 55, 21, 24, 24, 22, 21, 23, 31,
        }));
    }

    @Override
    protected final boolean zzb(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Other codes return false, and code 1 writes nothing back.
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) zzas.zza(parcel, Bundle.CREATOR);
        zzas.zzb(parcel);
        zza(bundle);
        return true;
    }
}
