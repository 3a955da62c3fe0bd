/*
 * Abstract receiving side of a binder interface whose only call, transaction code 1, carries a
 * Bundle. The Bundle is unpacked from the incoming parcel and handed to the subclass's
 * zza(Bundle). The descriptor string is passed to zzar through the constructor.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzao extends zzar implements zzap {
    public zzao() {
        super(decrypt_string.decrypt(new int[]{32030, 125, 113, 115, 48, 127, 112, 122, 108, 113, 119, 122, 48, 104, 123, 112, 122, 119, 112, 121, 48, 124, 119, 114, 114, 119, 112, 121, 48, 87, 87, 112, 95, 110, 110, 92, 119, 114, 114, 119, 112, 121, 77, 123, 108, 104, 119, 125, 123, 93, 127, 114, 114, 124, 127, 125, 117}));
    }

    @Override // com.google.android.gms.internal.play_billing.zzar
    protected final boolean zzb(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code returns false without reading data.
        if (code != 1) {
            return false;
        }
        // The Bundle is read before zzas.zzb is applied to the parcel. The reply gets its
        // no-exception header only after zza returns normally.
        Bundle bundle = (Bundle) zzas.zza(data, Bundle.CREATOR);
        zzas.zzb(data);
        zza(bundle);
        reply.writeNoException();
        return true;
    }
}
