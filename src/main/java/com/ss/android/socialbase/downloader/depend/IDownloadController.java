/*
 * Defines a Binder interface with two calls that each carry an optional DownloadInfo:
 * startDownload returns nothing and canDownload returns a boolean. A caller turns an IBinder into
 * an IDownloadController through Stub.asInterface. That returns the local Stub directly when it
 * lives in the same process, and otherwise wraps the binder in a Proxy. The Proxy writes the
 * interface token, a presence flag and the parceled info, then sends them under transaction code 1
 * or 2, and Stub.onTransact reads the same fields back in the same order before calling the
 * implementation. When a remote transact returns false, the Proxy falls back to
 * Stub.getDefaultImpl() if one has been set.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadController extends IInterface {

    void startDownload(DownloadInfo info) throws RemoteException;

    boolean canDownload(DownloadInfo info) throws RemoteException;

    /**
     * Server-side base: subclasses implement the two methods, and the constructor registers this
     * object under the descriptor so queryLocalInterface can find it in-process without any
     * parceling.
     */
    public static abstract class Stub extends Binder implements IDownloadController {

        static final int TRANSACTION_canDownload = 2;

        static final int TRANSACTION_startDownload = 1;

        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{3373, 78, 66, 64, 3, 94, 94, 3, 76, 67, 73, 95, 66, 68, 73, 3, 94, 66, 78, 68, 76, 65, 79, 76, 94, 72, 3, 73, 66, 90, 67, 65, 66, 76, 73, 72, 95, 3, 73, 72, 93, 72, 67, 73, 3, 100, 105, 66, 90, 67, 65, 66, 76, 73, 110, 66, 64, 93, 65, 72, 89, 72, 108, 68, 73, 65, 101, 76, 67, 73, 65, 72, 95}));
        }

        /**
         * Returns null for a null binder. The instanceof check keeps a local interface of another
         * type from being cast; such a binder is still wrapped in a Proxy.
         */
        public static IDownloadController asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{9891, 192, 204, 206, 141, 208, 208, 141, 194, 205, 199, 209, 204, 202, 199, 141, 208, 204, 192, 202, 194, 207, 193, 194, 208, 198, 141, 199, 204, 212, 205, 207, 204, 194, 199, 198, 209, 141, 199, 198, 211, 198, 205, 199, 141, 234, 231, 204, 212, 205, 207, 204, 194, 199, 224, 204, 206, 211, 207, 198, 215, 198, 226, 202, 199, 207, 235, 194, 205, 199, 207, 198, 209}));
            if (iin != null && (iin instanceof IDownloadController)) {
                return (IDownloadController) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{50832, 243, 255, 253, 190, 227, 227, 190, 241, 254, 244, 226, 255, 249, 244, 190, 227, 255, 243, 249, 241, 252, 242, 241, 227, 245, 190, 244, 255, 231, 254, 252, 255, 241, 244, 245, 226, 190, 244, 245, 224, 245, 254, 244, 190, 217, 212, 255, 231, 254, 252, 255, 241, 244, 211, 255, 253, 224, 252, 245, 228, 245, 209, 249, 244, 252, 216, 241, 254, 244, 252, 245, 226});
            // Codes 1 and 2 must stay in step with the TRANSACTION constants the proxy sends.
            switch (code) {
                case TRANSACTION_startDownload:
                    // enforceInterface reads the token the Proxy wrote first and rejects a parcel
                    // whose token does not match the descriptor, so it must run before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    // A leading int of 0 means the caller passed null; any other value means a
                    // DownloadInfo follows, e.g. 1 and then the parceled fields.
                    startDownload(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_canDownload:
                    data.enforceInterface(descriptor);
                    boolean _result = canDownload(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    // The boolean travels as an int after the no-exception header: true becomes 1
                    // and false becomes 0, and the Proxy treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IDownloadController {

            /**
             * Shared by all proxies of this interface and read through Stub.getDefaultImpl();
             * while it is null, a failed transact still goes on to read the reply.
             */
            public static IDownloadController sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startDownload(DownloadInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{57317, 134, 138, 136, 203, 150, 150, 203, 132, 139, 129, 151, 138, 140, 129, 203, 150, 138, 134, 140, 132, 137, 135, 132, 150, 128, 203, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151, 203, 129, 128, 149, 128, 139, 129, 203, 172, 161, 138, 146, 139, 137, 138, 132, 129, 166, 138, 136, 149, 137, 128, 145, 128, 164, 140, 129, 137, 173, 132, 139, 129, 137, 128, 151});
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call wait for the reply. The reply is read when the
                    // transaction went through or no default exists; only a false return with a
                    // default set routes the call to that default.
                    if (this.remote.transact(Stub.TRANSACTION_startDownload, _data, _reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().startDownload(info);
                    }
                } finally {
                    // Both pooled parcels are recycled in finally, so they return to the pool even
                    // when readException throws or the default implementation is used.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean canDownload(DownloadInfo info) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{37584, 179, 191, 189, 254, 163, 163, 254, 177, 190, 180, 162, 191, 185, 180, 254, 163, 191, 179, 185, 177, 188, 178, 177, 163, 181, 254, 180, 191, 167, 190, 188, 191, 177, 180, 181, 162, 254, 180, 181, 160, 181, 190, 180, 254, 153, 148, 191, 167, 190, 188, 191, 177, 180, 147, 191, 189, 160, 188, 181, 164, 181, 145, 185, 180, 188, 152, 177, 190, 180, 188, 181, 162});
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.remote.transact(Stub.TRANSACTION_canDownload, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().canDownload(info);
                    }
                    // readException throws if the remote side wrote an exception instead of the
                    // no-exception header, so the result int is read only after a normal reply.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IDownloadController getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
