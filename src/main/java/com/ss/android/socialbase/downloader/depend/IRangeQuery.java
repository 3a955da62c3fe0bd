/*
 * Defines a Binder interface with a single call, queryRange, which sends two ints and gets back a
 * long. Stub.asInterface yields the local Stub in-process, or a Proxy around a remote binder. The
 * Proxy writes the token, offset and len and sends transaction 1. Stub.onTransact reads them back
 * in that order, calls the implementation and writes the long result. If transact returns false
 * and a default implementation is set, the Proxy calls that default instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IRangeQuery extends IInterface {
    long queryRange(int offset, int len) throws RemoteException;

    public static abstract class Stub extends Binder implements IRangeQuery {
        static final int TRANSACTION_queryRange = 1;

        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{48601, 186, 182, 180, 247, 170, 170, 247, 184, 183, 189, 171, 182, 176, 189, 247, 170, 182, 186, 176, 184, 181, 187, 184, 170, 188, 247, 189, 182, 174, 183, 181, 182, 184, 189, 188, 171, 247, 189, 188, 169, 188, 183, 189, 247, 144, 139, 188, 173, 171, 160, 157, 188, 181, 184, 160, 141, 176, 180, 188, 152, 176, 189, 181, 154, 184, 181, 186, 172, 181, 184, 173, 182, 171}));
        }

        public static IRangeQuery asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{32134, 229, 233, 235, 168, 245, 245, 168, 231, 232, 226, 244, 233, 239, 226, 168, 245, 233, 229, 239, 231, 234, 228, 231, 245, 227, 168, 226, 233, 241, 232, 234, 233, 231, 226, 227, 244, 168, 226, 227, 246, 227, 232, 226, 168, 207, 212, 227, 242, 244, 255, 194, 227, 234, 231, 255, 210, 239, 235, 227, 199, 239, 226, 234, 197, 231, 234, 229, 243, 234, 231, 242, 233, 244}));
            // A null local interface, or one that is not an IRangeQuery, means the binder has to
            // be reached through a Proxy.
            if (iin == null || !(iin instanceof IRangeQuery)) {
                return new Proxy(obj);
            }
            return (IRangeQuery) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String str = decrypt_string.decrypt(new int[]{15728, 19, 31, 29, 94, 3, 3, 94, 17, 30, 20, 2, 31, 25, 20, 94, 3, 31, 19, 25, 17, 28, 18, 17, 3, 21, 94, 20, 31, 7, 30, 28, 31, 17, 20, 21, 2, 94, 20, 21, 0, 21, 30, 20, 94, 57, 34, 21, 4, 2, 9, 52, 21, 28, 17, 9, 36, 25, 29, 21, 49, 25, 20, 28, 51, 17, 28, 19, 5, 28, 17, 4, 31, 2});
            // Code 1 is TRANSACTION_queryRange; every other code falls into this branch.
            if (code != 1) {
                // IBinder.INTERFACE_TRANSACTION asks for the descriptor and reads no arguments.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(str);
                return true;
            }
            data.enforceInterface(str);
            // Java evaluates arguments left to right, so the first readInt becomes offset and the
            // second len, matching the order the Proxy writes them; swapping the writes would swap
            // the values.
            long _result = queryRange(data.readInt(), data.readInt());
            reply.writeNoException();
            // The long follows the no-exception header, which is the order Proxy.queryRange reads
            // them in.
            reply.writeLong(_result);
            return true;
        }

        public static class Proxy implements IRangeQuery {
            /**
             * Read by Stub.getDefaultImpl() and shared by every proxy of this interface; it is
             * consulted only when a transact returns false.
             */
            public static IRangeQuery sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IRangeQuery
            public long queryRange(int offset, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{25336, 155, 151, 149, 214, 139, 139, 214, 153, 150, 156, 138, 151, 145, 156, 214, 139, 151, 155, 145, 153, 148, 154, 153, 139, 157, 214, 156, 151, 143, 150, 148, 151, 153, 156, 157, 138, 214, 156, 157, 136, 157, 150, 156, 214, 177, 170, 157, 140, 138, 129, 188, 157, 148, 153, 129, 172, 145, 149, 157, 185, 145, 156, 148, 187, 153, 148, 155, 141, 148, 153, 140, 151, 138});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeInt(offset);
                    _data.writeInt(len);
                    // Synchronous call (flags 0). A false result from transact goes to the default
                    // only when one is set; otherwise the reply is parsed as usual.
                    if (!this.remote.transact(Stub.TRANSACTION_queryRange, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryRange(offset, len);
                    }
                    // Throws the exception the remote side reported, if any, before the long is
                    // read.
                    _reply.readException();
                    long _result = _reply.readLong();
                    return _result;
                } finally {
                    // Recycling in finally returns both pooled parcels on every exit, including
                    // the early return through the default.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IRangeQuery getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
