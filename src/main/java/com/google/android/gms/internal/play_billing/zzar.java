package com.google.android.gms.internal.play_billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of a binder interface: attaches the descriptor, checks the interface token of
 * user-range calls and hands them to zzb.
 */
public class zzar extends Binder implements IInterface {
    protected zzar(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return zzb(code, data, reply, flags);
    }

    protected boolean zzb(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
