/*
 * Defines a Binder interface whose one call, queryStatus, sends a long token and gets back an int.
 * Stub.asInterface returns the in-process Stub when queryLocalInterface finds one, and otherwise a
 * Proxy around the binder. The Proxy writes the interface token and then the long under
 * transaction 1. Stub.onTransact checks the token, reads the long, calls queryStatus, and writes
 * the no-exception header followed by the int. A false transact result is redirected to the static
 * default implementation when one is set.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IStatusQuery extends IInterface {

    int queryStatus(long token) throws RemoteException;

    /**
     * Subclasses supply queryStatus; the constructor ties this object to the descriptor so
     * same-process callers of asInterface get it without parceling.
     */
    public static abstract class Stub extends Binder implements IStatusQuery {

        static final int TRANSACTION_queryStatus = 1;

        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{41142, 213, 217, 219, 152, 197, 197, 152, 215, 216, 210, 196, 217, 223, 210, 152, 197, 217, 213, 223, 215, 218, 212, 215, 197, 211, 152, 210, 217, 193, 216, 218, 217, 215, 210, 211, 196, 152, 210, 211, 198, 211, 216, 210, 152, 255, 245, 222, 195, 216, 221, 245, 216, 194, 247, 223, 210, 218, 245, 215, 218, 213, 195, 218, 215, 194, 217, 196}));
        }

        public static IStatusQuery asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{45590, 117, 121, 123, 56, 101, 101, 56, 119, 120, 114, 100, 121, 127, 114, 56, 101, 121, 117, 127, 119, 122, 116, 119, 101, 115, 56, 114, 121, 97, 120, 122, 121, 119, 114, 115, 100, 56, 114, 115, 102, 115, 120, 114, 56, 95, 85, 126, 99, 120, 125, 85, 120, 98, 87, 127, 114, 122, 85, 119, 122, 117, 99, 122, 119, 98, 121, 100}));
            // The instanceof test keeps a differently typed local interface from being cast; such
            // a binder is wrapped in a Proxy instead.
            if (iin != null && (iin instanceof IStatusQuery)) {
                return (IStatusQuery) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{42287, 76, 64, 66, 1, 92, 92, 1, 78, 65, 75, 93, 64, 70, 75, 1, 92, 64, 76, 70, 78, 67, 77, 78, 92, 74, 1, 75, 64, 88, 65, 67, 64, 78, 75, 74, 93, 1, 75, 74, 95, 74, 65, 75, 1, 102, 108, 71, 90, 65, 68, 108, 65, 91, 110, 70, 75, 67, 108, 78, 67, 76, 90, 67, 78, 91, 64, 93});
            if (code != 1) {
                // Answering IBinder.INTERFACE_TRANSACTION with the descriptor
                // lets a caller check which interface this binder serves.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            }
            // Checks the interface token the Proxy wrote ahead of the long; a mismatched token is
            // rejected before queryStatus runs.
            data.enforceInterface(descriptor);
            int _result = queryStatus(data.readLong());
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }

        public static class Proxy implements IStatusQuery {

            /**
             * Static and shared across all proxies; Stub.getDefaultImpl() returns it.
             */
            public static IStatusQuery sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int queryStatus(long token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{55712, 195, 207, 205, 142, 211, 211, 142, 193, 206, 196, 210, 207, 201, 196, 142, 211, 207, 195, 201, 193, 204, 194, 193, 211, 197, 142, 196, 207, 215, 206, 204, 207, 193, 196, 197, 210, 142, 196, 197, 208, 197, 206, 196, 142, 233, 227, 200, 213, 206, 203, 227, 206, 212, 225, 201, 196, 204, 227, 193, 204, 195, 213, 204, 193, 212, 207, 210});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeLong(token);
                    // Flags 0 waits for the reply. If the binder rejects the transaction and a
                    // default is set, the default's answer is returned without reading _reply.
                    if (!this.remote.transact(Stub.TRANSACTION_queryStatus, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryStatus(token);
                    }
                    _reply.readException();
                    // Reached only after readException found no remote exception, so the next int
                    // is the status written by onTransact.
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    // The finally block recycles both parcels on whichever path returns or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IStatusQuery getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
