/*
 * AIDL-style binder for one call: asInterface returns the in-process object if the binder holds
 * one, else a Proxy that sends transaction 1 with the interface token and reads back the string
 * Stub.onTransact writes from userAntiInfo.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the game center app's service interface (the app is not here): the one call the
 * anti-addiction check makes, over binder.
 */
public interface IGameCenterSDK extends IInterface {
    String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";

    String userAntiInfo() throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        static final int TRANSACTION_userAntiInfo = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameCenterSDK asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameCenterSDK) {
                return (IGameCenterSDK) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_userAntiInfo) {
                data.enforceInterface(DESCRIPTOR);
                String result = userAntiInfo();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGameCenterSDK {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String userAntiInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_userAntiInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
