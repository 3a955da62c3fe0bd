/*
 * Abstract receiving side of a binder interface with one call, code 1, whose parcel carries a
 * single int that is passed to the subclass's zza(int).
 */
package com.google.android.gms.internal.play_billing;

import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzaw extends zzar implements zzax {
    public zzaw() {
        super(decrypt_string.decrypt(new int[]{30409, 170, 166, 164, 231, 174, 166, 166, 174, 165, 172, 231, 168, 167, 173, 187, 166, 160, 173, 231, 168, 185, 185, 186, 231, 185, 165, 168, 176, 231, 171, 160, 165, 165, 160, 167, 174, 189, 172, 186, 189, 170, 166, 164, 185, 168, 167, 160, 166, 167, 231, 168, 160, 173, 165, 231, 128, 139, 160, 165, 165, 160, 167, 174, 134, 191, 172, 187, 187, 160, 173, 172, 154, 172, 187, 191, 160, 170, 172, 138, 168, 165, 165, 171, 168, 170, 162}));
    }

    @Override // com.google.android.gms.internal.play_billing.zzar
    protected final boolean zzb(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Other codes return false and leave data unread.
        if (code != 1) {
            return false;
        }
        int result = data.readInt();
        zzas.zzb(data);
        // Unlike zzao, this path writes nothing to reply after zza returns.
        zza(result);
        return true;
    }
}
