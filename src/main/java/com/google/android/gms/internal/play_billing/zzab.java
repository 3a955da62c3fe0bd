/*
 * Receives incoming calls for one descriptor. The constructor hands a decoded descriptor string to
 * zzar, and zzb turns transaction code 1 into a Bundle and forwards it to the abstract zza from
 * zzac, which subclasses implement.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzab extends zzar implements zzac {
    public zzab() {
        super(decrypt_string.decrypt(new int[]{
                55638, 53, 57, 59, 120, 55, 56, 50, 36, 57, 63, 50, 120, 32, 51, 56, 50, 63, 56, 49, 120, 52, 63, 58, 58, 63, 56, 49, 120,
                31, 31, 56, 23, 38, 38, 20, 63, 58, 58, 63, 56, 49, 17, 51, 34, 23, 58, 34, 51, 36, 56, 55, 34, 63, 32, 51, 20, 63, 58, 58,
                63, 56, 49, 25, 56, 58, 47, 18, 63, 55, 58, 57, 49, 31, 56, 34, 51, 56, 34, 21, 55, 58, 58, 52, 55, 53, 61,
        }));
    }

    @Override
    protected final boolean zzb(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Any other code returns false and is left unhandled.
        if (code != 1) {
            return false;
        }
        Bundle bundle = (Bundle) zzas.zza(parcel, Bundle.CREATOR);
        zzas.zzb(parcel);
        // Nothing is written to reply for code 1, so the caller gets no result data back.
        zza(bundle);
        return true;
    }
}
