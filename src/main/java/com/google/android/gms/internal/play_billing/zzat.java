/*
 * Client-side proxy that packs a call's arguments into a parcel and hands it, with transaction
 * code 1, to the inherited zzx. The zzau.zzc factory creates it for binders that are not in the
 * same process.
 */
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public final class zzat extends zzaq implements zzav {
    zzat(IBinder remote) {
        super(remote, decrypt_string.decrypt(new int[]{46290, 177, 189, 191, 252, 181, 189, 189, 181, 190, 183, 252, 179, 188, 182, 160, 189, 187, 182, 252, 179, 162, 162, 161, 252, 162, 190, 179, 171, 252, 176, 187, 190, 190, 187, 188, 181, 166, 183, 161, 166, 177, 189, 191, 162, 179, 188, 187, 189, 188, 252, 179, 187, 182, 190, 252, 155, 144, 187, 190, 190, 187, 188, 181, 157, 164, 183, 160, 160, 187, 182, 183, 129, 183, 160, 164, 187, 177, 183}));
    }

    @Override // com.google.android.gms.internal.play_billing.zzav
    public final void zza(String first, String second, zzax callback) throws RemoteException {
        // The write order here (first string, second string, callback binder) is the order the
        // receiving side must read them in.
        Parcel parcel = zzu();
        parcel.writeString(first);
        parcel.writeString(second);
        // The callback is written as a binder, so it must itself be an IBinder or this cast throws
        // ClassCastException.
        parcel.writeStrongBinder((IBinder) callback);
        zzx(1, parcel);
    }
}
