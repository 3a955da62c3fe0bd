/*
 * Binder interface for a single callback, onDownloadMaps, which passes two maps across processes.
 * BinderStub is the receiving side: it registers itself under a descriptor and unpacks incoming
 * transactions. BinderProxy is the sending side: it marshals the maps into a Parcel and transacts
 * on a remote binder. asInterface chooses between them and returns the local object when the
 * binder lives in the same process.
 */
package com.ss.android.socialbase.downloader.database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.Map;

public interface MapCallback extends IInterface {

    void onDownloadMaps(Map downloadMap, Map chunkMap) throws RemoteException;

    abstract class BinderStub extends Binder implements MapCallback {
        /**
         * Registering under the descriptor lets queryLocalInterface in asInterface find this
         * object within the same process instead of wrapping it in a proxy.
         */
        public BinderStub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{39048, 235, 231, 229, 166, 251, 251, 166, 233, 230, 236, 250, 231, 225, 236, 166, 251, 231, 235, 225, 233, 228, 234, 233, 251, 237, 166, 236, 231, 255, 230, 228, 231, 233, 236, 237, 250, 166, 236, 234, 166, 193, 219, 249, 228, 203, 233, 235, 224, 237, 196, 231, 233, 236, 203, 231, 229, 248, 228, 237, 252, 237, 203, 233, 228, 228, 234, 233, 235, 227, 201, 225, 236, 228}));
        }

        public static MapCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{23570, 113, 125, 127, 60, 97, 97, 60, 115, 124, 118, 96, 125, 123, 118, 60, 97, 125, 113, 123, 115, 126, 112, 115, 97, 119, 60, 118, 125, 101, 124, 126, 125, 115, 118, 119, 96, 60, 118, 112, 60, 91, 65, 99, 126, 81, 115, 113, 122, 119, 94, 125, 115, 118, 81, 125, 127, 98, 126, 119, 102, 119, 81, 115, 126, 126, 112, 115, 113, 121, 83, 123, 118, 126}));
                // A null binder yields null; a binder whose local interface is absent or is not a
                // MapCallback gets a new BinderProxy.
                return (iInterface != null && iInterface instanceof MapCallback) ? (MapCallback) iInterface : new BinderStub.BinderProxy(binder);
            }
        }

        /**
         * Handles the interface query and the single call code. The token checked by
         * enforceInterface must match the descriptor the proxy writes, or the call throws
         * SecurityException. Maps are read in the order they were written, download map first,
         * using this class's loader for their values.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{59623, 132, 136, 138, 201, 148, 148, 201, 134, 137, 131, 149, 136, 142, 131, 201, 148, 136, 132, 142, 134, 139, 133, 134, 148, 130, 201, 131, 136, 144, 137, 139, 136, 134, 131, 130, 149, 201, 131, 133, 201, 174, 180, 150, 139, 164, 134, 132, 143, 130, 171, 136, 134, 131, 164, 136, 138, 151, 139, 130, 147, 130, 164, 134, 139, 139, 133, 134, 132, 140, 166, 142, 131, 139});
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_onDownloadMaps:
                    data.enforceInterface(descriptor);
                    ClassLoader classLoader = getClass().getClassLoader();
                    this.onDownloadMaps(data.readHashMap(classLoader), data.readHashMap(classLoader));
                    reply.writeNoException();
                    return true;
                // Unknown codes are passed to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static MapCallback getDefaultImpl() {
            return BinderProxy.defaultImpl;
        }

        public static class BinderProxy implements MapCallback {
            private IBinder remote;
            /**
             * Fallback used only when transact returns false. It is static, so every proxy shares
             * it.
             */
            public static MapCallback defaultImpl;

            BinderProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDownloadMaps(Map downloadMap, Map chunkMap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{25417, 42, 38, 36, 103, 58, 58, 103, 40, 39, 45, 59, 38, 32, 45, 103, 58, 38, 42, 32, 40, 37, 43, 40, 58, 44, 103, 45, 38, 62, 39, 37, 38, 40, 45, 44, 59, 103, 45, 43, 103, 0, 26, 56, 37, 10, 40, 42, 33, 44, 5, 38, 40, 45, 10, 38, 36, 57, 37, 44, 61, 44, 10, 40, 37, 37, 43, 40, 42, 34, 8, 32, 45, 37});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeMap(downloadMap);
                    _data.writeMap(chunkMap);
                    if (!remote.transact(BinderStub.TRANSACTION_onDownloadMaps, _data, _reply, 0) && BinderStub.getDefaultImpl() != null) {
                        BinderStub.getDefaultImpl().onDownloadMaps(downloadMap, chunkMap);
                        return;
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The only call code, equal to FIRST_CALL_TRANSACTION; the stub and the proxy both use
         * this constant.
         */
        private static final int TRANSACTION_onDownloadMaps = IBinder.FIRST_CALL_TRANSACTION;
    }
}
