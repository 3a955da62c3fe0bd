/*
 * Defines a Binder callback that delivers a download record, an exception and an int to the other
 * side in one call. Proxy.reportResult flattens its arguments into a Parcel in a fixed order: the
 * token, then a presence flag plus body for each parcelable, then the int. Stub.onTransact reads
 * them back in the same order, rebuilding the objects through each class's CREATOR, and calls the
 * subclass's reportResult. Stub.asInterface prefers the attached in-process object over a Proxy.
 * Proxy.defaultImpl, shared via getDefaultImpl, is used only when transact returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.common.decrypt_string;

/**
 * 携带下载信息、异常和整数参数的回调接口
 */
public interface IResultCallback extends IInterface {

    /**
     * 远程回调
     * @param downloadInfo 下载任务信息，可为 null
     * @param baseException 异常信息，可为 null
     * @param type 整数参数
     * @throws RemoteException 远程调用异常
     */
    void reportResult(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo, com.ss.android.socialbase.downloader.exception.BaseException baseException, int type) throws android.os.RemoteException;

    /**
     * Subclasses supply reportResult; this class turns incoming transactions into calls to it.
     */
    abstract class Stub extends Binder implements IResultCallback {
        public Stub() {
            // Registers this object under the descriptor so same-process lookups in asInterface
            // return it directly.
            this.attachInterface(this, decrypt_string.decrypt(new int[]{50488,91,87,85,22,75,75,22,89,86,92,74,87,81,92,22,75,87,91,81,89,84,90,89,75,93,22,92,87,79,86,84,87,89,92,93,74,22,92,93,72,93,86,92,22,113,124,87,79,86,84,87,89,92,121,81,92,84,124,93,72,93,86,92}));
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.IResultCallback
         * interface,generating a proxy if needed.
         */
        public static IResultCallback asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // On a match the callback is invoked directly and the arguments are never parceled, so
            // the receiver gets the caller's own objects.
            IInterface iin = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{16288,195,207,205,142,211,211,142,193,206,196,210,207,201,196,142,211,207,195,201,193,204,194,193,211,197,142,196,207,215,206,204,207,193,196,197,210,142,196,197,208,197,206,196,142,233,228,207,215,206,204,207,193,196,225,201,196,204,228,197,208,197,206,196}));
            if (((iin != null) && (iin instanceof IResultCallback))) {
                return ((IResultCallback) iin);
            }
            // A remote binder is wrapped in a new Proxy that marshals each call.
            return new IResultCallback.Stub.Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            final String descriptor = decrypt_string.decrypt(new int[]{37342,189,177,179,240,173,173,240,191,176,186,172,177,183,186,240,173,177,189,183,191,178,188,191,173,187,240,186,177,169,176,178,177,191,186,187,172,240,186,187,174,187,176,186,240,151,154,177,169,176,178,177,191,186,159,183,186,178,154,187,174,187,176,186});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_reportResult: {
                    // Rejects a parcel whose leading token differs from this descriptor with
                    // SecurityException, before any argument is read.
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    // Each nullable parcelable is preceded by an int flag: 0 means null with
                    // nothing further written for it, nonzero means its fields follow for
                    // CREATOR.createFromParcel.
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.ss.android.socialbase.downloader.exception.BaseException _arg1;
                    // Must be read after the DownloadInfo body because a Parcel is read
                    // sequentially; reordering these reads would misparse every later field.
                    if ((0 != data.readInt())) {
                        _arg1 = com.ss.android.socialbase.downloader.exception.BaseException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    int _arg2;
                    // The int is last on the wire, so it is read only after both optional objects
                    // have been consumed.
                    _arg2 = data.readInt();
                    this.reportResult(_arg0, _arg1, _arg2);
                    // The method returns nothing, so the reply holds only the success marker.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so reportResult travels as code 1 and the stub's switch
         * must use the same constant.
         */
        static final int TRANSACTION_reportResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static IResultCallback getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        public static class Proxy implements IResultCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Shared by all proxies; a non-null value receives calls the remote did not handle.
             */
            public static IResultCallback defaultImpl;

            @Override
            public void reportResult(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo, com.ss.android.socialbase.downloader.exception.BaseException baseException, int type) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                final String descriptor = decrypt_string.decrypt(new int[]{6686,125,113,115,48,109,109,48,127,112,122,108,113,119,122,48,109,113,125,119,127,114,124,127,109,123,48,122,113,105,112,114,113,127,122,123,108,48,122,123,110,123,112,122,48,87,90,113,105,112,114,113,127,122,95,119,122,114,90,123,110,123,112,122});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Writes the flags the stub checks: for example, a null downloadInfo, a
                    // non-null exception and type 3 go out as 0, 1, the exception's fields, then
                    // 3.
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (baseException != null) {
                        _data.writeInt(1);
                        baseException.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(type);
                    // Flags 0 make this a blocking call that waits for the reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_reportResult, _data, _reply, 0);
                    // When the remote did not handle the code, the same three arguments are handed
                    // unchanged to the default implementation and no reply is read.
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().reportResult(downloadInfo, baseException, type);
                        return;
                    }
                    // Rethrows an exception the remote wrote instead of the success marker.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
