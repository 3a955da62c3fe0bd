/*
 * Defines a Binder IPC contract for reporting download progress: one call carries an offset, a
 * total and an optional INotifier callback binder, and returns a boolean. Stub decodes incoming
 * transactions and dispatches them to the subclass's reportProgress. Proxy encodes the same fields
 * in the same order and performs a blocking transact. If the remote side does not handle the code,
 * Proxy can reroute the call to a static default implementation.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

/**
 * Stub is the receiving side and Proxy the calling side. Both sides must use the same descriptor
 * and transaction code.
 */
public interface IDownloadProgress extends IInterface {
    /**
     * Implemented by Stub subclasses in the serving process; called through Proxy, it throws
     * RemoteException when the transaction fails.
     */
    boolean reportProgress(long offset, long total, INotifier notifier) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadProgress {
        /**
         * Null gives null. A binder from the same process returns its local object, so calls skip
         * parceling. Any other binder is wrapped in Proxy.
         */
        public static IDownloadProgress asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds the object the Stub constructor attached under the descriptor; the instanceof
            // check covers a different interface registered under it.
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{11695, 204, 192, 194, 129, 220, 220, 129, 206, 193, 203, 221, 192, 198, 203, 129, 220, 192, 204, 198, 206, 195, 205, 206, 220, 202, 129, 203, 192, 216, 193, 195, 192, 206, 203, 202, 221, 129, 203, 202, 223, 202, 193, 203, 129, 230, 235, 192, 216, 193, 195, 192, 206, 203, 235, 198, 220, 196, 252, 223, 206, 204, 202, 238, 198, 203, 195, 231, 206, 193, 203, 195, 202, 221}));
            if (iin == null || !(iin instanceof IDownloadProgress)) {
                return new Proxy(obj);
            }
            return (IDownloadProgress) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This must decode to the same descriptor that Proxy writes with writeInterfaceToken,
            // because enforceInterface rejects a mismatch.
            final String descriptor = decrypt_string.decrypt(new int[]{6570, 201, 197, 199, 132, 217, 217, 132, 203, 196, 206, 216, 197, 195, 206, 132, 217, 197, 201, 195, 203, 198, 200, 203, 217, 207, 132, 206, 197, 221, 196, 198, 197, 203, 206, 207, 216, 132, 206, 207, 218, 207, 196, 206, 132, 227, 238, 197, 221, 196, 198, 197, 203, 206, 238, 195, 217, 193, 249, 218, 203, 201, 207, 235, 195, 206, 198, 226, 203, 196, 206, 198, 207, 216});
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Reads the arguments in exactly the order Proxy writes them: two longs, then a
                // binder that INotifier.Stub.asInterface wraps.
                case TRANSACTION_reportProgress:
                    data.enforceInterface(descriptor);
                    long _arg0;
                    _arg0 = data.readLong();
                    long _arg1;
                    _arg1 = data.readLong();
                    INotifier _arg2;
                    _arg2 = INotifier.Stub.asInterface(data.readStrongBinder());
                    boolean _result;
                    _result = this.reportProgress(_arg0, _arg1, _arg2);
                    // The no-exception header is what Proxy's readException consumes before it
                    // reads the int; the boolean travels as 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                default:
                    // Codes other than the two above go to Binder's own handling; an unhandled
                    // code makes Proxy see a false status.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Fallback that Proxy uses when a transaction is not handled; it stays null unless
         * Proxy.defaultImpl is assigned.
         */
        public static IDownloadProgress getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface registers this object under the descriptor, which lets asInterface
         * return it directly within the same process.
         */
        public Stub() {
            this.attachInterface(this, decrypt_string.decrypt(new int[]{27466, 41, 37, 39, 100, 57, 57, 100, 43, 36, 46, 56, 37, 35, 46, 100, 57, 37, 41, 35, 43, 38, 40, 43, 57, 47, 100, 46, 37, 61, 36, 38, 37, 43, 46, 47, 56, 100, 46, 47, 58, 47, 36, 46, 100, 3, 14, 37, 61, 36, 38, 37, 43, 46, 14, 35, 57, 33, 25, 58, 43, 41, 47, 11, 35, 46, 38, 2, 43, 36, 46, 38, 47, 56}));
        }

        public static class Proxy implements IDownloadProgress {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the token and arguments into a pooled Parcel, transacts with flags 0 so the
             * call blocks until the remote returns, then decodes the reply.
             */
            public boolean reportProgress(long offset, long total, INotifier notifier) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{58874, 153, 149, 151, 212, 137, 137, 212, 155, 148, 158, 136, 149, 147, 158, 212, 137, 149, 153, 147, 155, 150, 152, 155, 137, 159, 212, 158, 149, 141, 148, 150, 149, 155, 158, 159, 136, 212, 158, 159, 138, 159, 148, 158, 212, 179, 190, 149, 141, 148, 150, 149, 155, 158, 190, 147, 137, 145, 169, 138, 155, 153, 159, 187, 147, 158, 150, 178, 155, 148, 158, 150, 159, 136});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeLong(offset);
                    _data.writeLong(total);
                    // A null notifier is sent as a null binder.
                    _data.writeStrongBinder((notifier != null) ? notifier.asBinder() : null);
                    boolean _status = this.remote.transact(TRANSACTION_reportProgress, _data, _reply, 0);
                    // A false status means the remote did not handle the code; only then, and only
                    // if a default is set, is the call rerouted locally.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().reportProgress(offset, total, notifier);
                    }
                    // Rethrows an exception that the remote side wrote in place of the
                    // no-exception header.
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result != 0;
                } finally {
                    // Both parcels go back to the pool on every path, including the fallback
                    // return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Static and mutable: one fallback shared by every Proxy of this interface.
             */
            public static IDownloadProgress defaultImpl;
        }

        /**
         * The value 1 equals IBinder.FIRST_CALL_TRANSACTION; Stub and Proxy both read this one
         * constant, so their codes cannot drift apart.
         */
        static final int TRANSACTION_reportProgress = 1;
    }
}
