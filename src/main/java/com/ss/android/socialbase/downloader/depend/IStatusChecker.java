/*
 * Defines a Binder call that takes no arguments and returns a boolean from the other side.
 * Proxy.checkStatus sends just the descriptor token under TRANSACTION_checkStatus and reads back
 * an int. Stub.onTransact checks the token, calls the subclass's checkStatus and writes the answer
 * as 1 or 0. Stub.asInterface returns the attached local object when queryLocalInterface finds one
 * and wraps the binder in a Proxy otherwise. Proxy.defaultImpl, reached through getDefaultImpl,
 * answers only when transact returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.common.decrypt_string;

/**
 * 返回布尔结果的远程检查接口
 */
public interface IStatusChecker extends IInterface {

    /**
     * 远程检查
     * @return 远端返回的布尔结果
     * @throws RemoteException 远程调用异常
     */
    boolean checkStatus() throws android.os.RemoteException;

    /**
     * Subclasses implement checkStatus; this class answers the matching transaction by calling it.
     */
    abstract class Stub extends Binder implements IStatusChecker {
        public Stub() {
            // Attaching a descriptor is what lets queryLocalInterface hand back this object in the
            // same process.
            this.attachInterface(this, decrypt_string.decrypt(new int[]{64768,99,111,109,46,115,115,46,97,110,100,114,111,105,100,46,115,111,99,105,97,108,98,97,115,101,46,100,111,119,110,108,111,97,100,101,114,46,100,101,112,101,110,100,46,73,68,111,119,110,108,111,97,100,65,105,100,108,73,110,116,101,114,99,101,112,116,111,114}));
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.IStatusChecker
         * interface,generating a proxy if needed.
         */
        public static IStatusChecker asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // A null from queryLocalInterface, or an object of another type, falls through to a
            // Proxy.
            IInterface iin = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{16140,111,99,97,34,127,127,34,109,98,104,126,99,101,104,34,127,99,111,101,109,96,110,109,127,105,34,104,99,123,98,96,99,109,104,105,126,34,104,105,124,105,98,104,34,69,72,99,123,98,96,99,109,104,77,101,104,96,69,98,120,105,126,111,105,124,120,99,126}));
            if (((iin != null) && (iin instanceof IStatusChecker))) {
                return ((IStatusChecker) iin);
            }
            // Each call here makes a new Proxy around the remote binder.
            return new IStatusChecker.Stub.Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            final String descriptor = decrypt_string.decrypt(new int[]{7218,81,93,95,28,65,65,28,83,92,86,64,93,91,86,28,65,93,81,91,83,94,80,83,65,87,28,86,93,69,92,94,93,83,86,87,64,28,86,87,66,87,92,86,28,123,118,93,69,92,94,93,83,86,115,91,86,94,123,92,70,87,64,81,87,66,70,93,64});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_checkStatus: {
                    // Throws SecurityException when the incoming token does not match this
                    // descriptor.
                    data.enforceInterface(descriptor);
                    boolean _result = this.checkStatus();
                    reply.writeNoException();
                    // The result goes out as int 1 for true or 0 for false, after the no-exception
                    // marker the proxy reads first.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Unhandled codes reach Binder.onTransact, whose false return lets the proxy fall back
            // to defaultImpl.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so checkStatus is code 1 on both sides.
         */
        static final int TRANSACTION_checkStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static IStatusChecker getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        public static class Proxy implements IStatusChecker {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Static and shared by every Proxy of this interface; null unless assigned elsewhere.
             */
            public static IStatusChecker defaultImpl;

            @Override
            public boolean checkStatus() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                final String descriptor = decrypt_string.decrypt(new int[]{41009,82,94,92,31,66,66,31,80,95,85,67,94,88,85,31,66,94,82,88,80,93,83,80,66,84,31,85,94,70,95,93,94,80,85,84,67,31,85,84,65,84,95,85,31,120,117,94,70,95,93,94,80,85,112,88,85,93,120,95,69,84,67,82,84,65,69,94,67});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Flags 0 make the caller wait for the reply parcel.
                    boolean _status = remote.transact(Stub.TRANSACTION_checkStatus, _data, _reply, 0);
                    // A false status with a default implementation set returns that
                    // implementation's answer without reading the reply.
                    if ((!_status && (getDefaultImpl() != null))) {
                        return getDefaultImpl().checkStatus();
                    }
                    // Rethrows a remote exception before the result int is read, so _result is
                    // assigned only on success.
                    _reply.readException();
                    // Any nonzero int counts as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels are recycled on every path, including the early return and
                    // thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
