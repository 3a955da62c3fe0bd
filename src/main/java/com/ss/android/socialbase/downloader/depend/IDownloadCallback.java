/*
 * Defines a Binder callback contract for download lifecycle events plus one status query, together
 * with the Stub and Proxy classes that carry those calls between processes. A caller turns an
 * IBinder into an IDownloadCallback with asInterface. That returns the object itself when the
 * binder belongs to this process, and otherwise wraps the binder in DownloadCallbackProxy. The
 * proxy writes each call into a Parcel under a numeric transaction code and sends it
 * synchronously. The receiving stub's onTransact reads the same layout back and calls the abstract
 * method that a concrete subclass implements. Both sides must agree on the codes 1 to 13, on the
 * order of arguments, and on the int presence flag written before every Parcelable.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Every method declares RemoteException because an implementation may be a proxy whose binder call
 * fails. Parcelable arguments may be null, and the wire format carries a null argument as a zero
 * flag.
 */
public interface IDownloadCallback extends IInterface {

    /**
     * This is the only method that returns data to the caller; it travels as transaction code 1,
     * and the reply carries the int after the exception header.
     */
    int getStatus() throws RemoteException;

    void onPrepare(DownloadInfo downloadInfo) throws RemoteException;

    void onStart(DownloadInfo downloadInfo) throws RemoteException;

    void onPause(DownloadInfo downloadInfo) throws RemoteException;

    void onRetry(DownloadInfo downloadInfo) throws RemoteException;

    void onCancel(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * The failure callbacks carry two Parcelables, written and read in parameter order: info
     * first, then exception.
     */
    void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onIntercepted(DownloadInfo downloadInfo) throws RemoteException;

    void onWaitingForWifi(DownloadInfo downloadInfo) throws RemoteException;

    void onCompleted(DownloadInfo downloadInfo) throws RemoteException;

    void onRetryFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onInstallFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    void onRemoved(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Base class for the receiving side. A subclass supplies the callback bodies, and this class
     * decodes incoming transactions and dispatches to them. Because it is a Binder, an instance
     * can be handed to another process, which reaches it through asInterface.
     */
    public abstract static class DownloadCallbackStub extends Binder implements IDownloadCallback {
        public DownloadCallbackStub() {
            // Registers this object under the descriptor string, so that queryLocalInterface with
            // that descriptor in this process returns it directly instead of building a proxy.
            attachInterface(this, decrypt_string.decrypt(new int[]{2146, 1, 13, 15, 76, 17, 17, 76, 3, 12, 6, 16, 13, 11, 6, 76, 17, 13, 1, 11, 3, 14, 0, 3, 17, 7, 76, 6, 13, 21, 12, 14, 13, 3, 6, 7, 16, 76, 6, 7, 18, 7, 12, 6, 76, 43, 38, 13, 21, 12, 14, 13, 3, 6, 35, 11, 6, 14, 46, 11, 17, 22, 7, 12, 7, 16}));
        }

        public static IDownloadCallback asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy wrapped around nothing.
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the binder is a stub in this process registered through
            // attachInterface, so calls can go straight to the object with no Parcel round-trip.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{14140, 95, 83, 81, 18, 79, 79, 18, 93, 82, 88, 78, 83, 85, 88, 18, 79, 83, 95, 85, 93, 80, 94, 93, 79, 89, 18, 88, 83, 75, 82, 80, 83, 93, 88, 89, 78, 18, 88, 89, 76, 89, 82, 88, 18, 117, 120, 83, 75, 82, 80, 83, 93, 88, 125, 85, 88, 80, 112, 85, 79, 72, 89, 82, 89, 78}));
            // The instanceof check rejects a local interface registered under this descriptor that
            // does not implement IDownloadCallback; such a binder falls through to the proxy path.
            if (queryLocalInterface != null && queryLocalInterface instanceof IDownloadCallback) {
                return (IDownloadCallback) queryLocalInterface;
            }
            // Any other binder, typically one from another process, is driven through
            // DownloadCallbackProxy, which marshals every call.
            return new DownloadCallbackProxy(iBinder);
        }

        /**
         * Decodes one transaction from data, runs the matching callback, and writes the reply.
         * Returning true tells the Binder framework that the code was handled. Only one case runs
         * per call, so the shared baseException and downloadInfo locals start out null for each
         * case that uses them.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            BaseException baseException = null;
            DownloadInfo downloadInfo = null;
            // This is the descriptor each case checks with enforceInterface. If the interface
            // token in the incoming parcel differs, enforceInterface throws SecurityException
            // before any argument is read.
            String decrypt = decrypt_string.decrypt(new int[]{8707, 96, 108, 110, 45, 112, 112, 45, 98, 109, 103, 113, 108, 106, 103, 45, 112, 108, 96, 106, 98, 111, 97, 98, 112, 102, 45, 103, 108, 116, 109, 111, 108, 98, 103, 102, 113, 45, 103, 102, 115, 102, 109, 103, 45, 74, 71, 108, 116, 109, 111, 108, 98, 103, 66, 106, 103, 111, 79, 106, 112, 119, 102, 109, 102, 113});
            switch (code) {
                case 1:
                    data.enforceInterface(decrypt);
                    int status = getStatus();
                    // writeNoException must come before the status int. The proxy's readException
                    // consumes the header first and only then reads the value.
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 2:
                    data.enforceInterface(decrypt);
                    // Each Parcelable argument is preceded by an int flag. A non-zero flag means
                    // the object's fields follow; zero means the caller passed null, and the
                    // callback then receives null.
                    onPrepare(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(decrypt);
                    onStart(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(decrypt);
                    onPause(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(decrypt);
                    // This is the same flag protocol written as an if-block. When the flag is 0,
                    // downloadInfo keeps its initial null and onRetry gets null.
                    if (data.readInt() != 0) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                    }
                    onRetry(downloadInfo);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(decrypt);
                    onCancel(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(decrypt);
                    // The reads follow the order the proxy wrote: the info flag and body first,
                    // then the exception flag and body. Reading them in the other order would
                    // parse the info bytes as an exception.
                    DownloadInfo failedInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        baseException = BaseException.CREATOR.createFromParcel(data);
                    }
                    // Either argument may be null independently, for example info present with
                    // flag 1 and exception absent with flag 0.
                    onFailed(failedInfo, baseException);
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(decrypt);
                    onIntercepted(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(decrypt);
                    onWaitingForWifi(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(decrypt);
                    onCompleted(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(decrypt);
                    // The retry-failure case uses the same two-argument layout as code 7.
                    DownloadInfo retryFailedInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        baseException = BaseException.CREATOR.createFromParcel(data);
                    }
                    onRetryFailed(retryFailedInfo, baseException);
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(decrypt);
                    // The install-failure case uses the same two-argument layout as codes 7 and
                    // 11.
                    DownloadInfo installFailedInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        baseException = BaseException.CREATOR.createFromParcel(data);
                    }
                    onInstallFailed(installFailedInfo, baseException);
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(decrypt);
                    // downloadInfo stays null when the caller sent flag 0.
                    if (data.readInt() != 0) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                    }
                    onRemoved(downloadInfo);
                    reply.writeNoException();
                    return true;
                // This answers the framework's descriptor query with the descriptor alone. There
                // is no enforceInterface here because this request carries no interface token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(decrypt);
                    return true;
                default:
                    // Codes outside 1 to 13 go to Binder's default handling. For codes it does not
                    // know, that returns false, which reaches the proxy as a false transact
                    // result.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it to another process sends this very object.
            return this;
        }

        /**
         * Client side, used when the callback lives in another process. Each method packs its
         * arguments into a Parcel and sends it through remote with a fixed code that matches the
         * stub's switch. It then decodes the reply, or hands the call to the default
         * implementation when the transaction was not handled.
         */
        public static class DownloadCallbackProxy implements IDownloadCallback {
            /**
             * Fallback implementation, consulted only when transact returns false. It starts null,
             * no code here assigns it, and getDefaultImpl reads it.
             */
            public static IDownloadCallback sDefaultImpl;
            /**
             * Binder of the stub on the other side; every transaction of this proxy goes through
             * it.
             */
            private IBinder remote;

            /**
             * The constructor is package-private, so code outside this package obtains a proxy
             * through asInterface.
             */
            DownloadCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy. If the callback is passed on again,
                // the receiver gets the original stub's binder.
                return this.remote;
            }

            @Override
            public int getStatus() throws RemoteException {
                // Parcels come from the framework's pool and must be recycled. The finally block
                // returns both of them even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{49908, 151, 155, 153, 218, 135, 135, 218, 149, 154, 144, 134, 155, 157, 144, 218, 135, 155, 151, 157, 149, 152, 150, 149, 135, 145, 218, 144, 155, 131, 154, 152, 155, 149, 144, 145, 134, 218, 144, 145, 132, 145, 154, 144, 218, 189, 176, 155, 131, 154, 152, 155, 149, 144, 181, 157, 144, 152, 184, 157, 135, 128, 145, 154, 145, 134});
                try {
                    // The interface token written first is what the stub's enforceInterface
                    // compares against its own descriptor.
                    data.writeInterfaceToken(decrypt);
                    // Flags 0 make the call synchronous, so this thread blocks until the stub's
                    // getStatus has returned. The default implementation answers only when
                    // transact reports false and sDefaultImpl is set; in every other case the
                    // reply is decoded.
                    if (this.remote.transact(1, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        // readException rethrows an exception that the stub side wrote in place of
                        // writeNoException. Only once it has passed can the status int be read.
                        reply.readException();
                        return reply.readInt();
                    }
                    return DownloadCallbackStub.getDefaultImpl().getStatus();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrepare(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{8638, 221, 209, 211, 144, 205, 205, 144, 223, 208, 218, 204, 209, 215, 218, 144, 205, 209, 221, 215, 223, 210, 220, 223, 205, 219, 144, 218, 209, 201, 208, 210, 209, 223, 218, 219, 204, 144, 218, 219, 206, 219, 208, 218, 144, 247, 250, 209, 201, 208, 210, 209, 223, 218, 255, 215, 218, 210, 242, 215, 205, 202, 219, 208, 219, 204});
                try {
                    data.writeInterfaceToken(decrypt);
                    // Presence flag 1 followed by the object, or a lone 0 for null. The stub's
                    // readInt check mirrors this to rebuild the argument.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 pairs with the stub's onPrepare case; changing the number on one side
                    // alone would route the call to a different callback.
                    if (this.remote.transact(2, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        // The same info object goes to the fallback unchanged, since no parcel is
                        // involved there.
                        DownloadCallbackStub.getDefaultImpl().onPrepare(downloadInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{6881, 130, 142, 140, 207, 146, 146, 207, 128, 143, 133, 147, 142, 136, 133, 207, 146, 142, 130, 136, 128, 141, 131, 128, 146, 132, 207, 133, 142, 150, 143, 141, 142, 128, 133, 132, 147, 207, 133, 132, 145, 132, 143, 133, 207, 168, 165, 142, 150, 143, 141, 142, 128, 133, 160, 136, 133, 141, 173, 136, 146, 149, 132, 143, 132, 147});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 3 pairs with the stub's onStart case.
                    if (this.remote.transact(3, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onStart(downloadInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPause(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{55461, 198, 202, 200, 139, 214, 214, 139, 196, 203, 193, 215, 202, 204, 193, 139, 214, 202, 198, 204, 196, 201, 199, 196, 214, 192, 139, 193, 202, 210, 203, 201, 202, 196, 193, 192, 215, 139, 193, 192, 213, 192, 203, 193, 139, 236, 225, 202, 210, 203, 201, 202, 196, 193, 228, 204, 193, 201, 233, 204, 214, 209, 192, 203, 192, 215});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 4 pairs with the stub's onPause case.
                    if (this.remote.transact(4, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onPause(downloadInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRetry(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{5827, 160, 172, 174, 237, 176, 176, 237, 162, 173, 167, 177, 172, 170, 167, 237, 176, 172, 160, 170, 162, 175, 161, 162, 176, 166, 237, 167, 172, 180, 173, 175, 172, 162, 167, 166, 177, 237, 167, 166, 179, 166, 173, 167, 237, 138, 135, 172, 180, 173, 175, 172, 162, 167, 130, 170, 167, 175, 143, 170, 176, 183, 166, 173, 166, 177});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 5 pairs with the stub's onRetry case.
                    if (this.remote.transact(5, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onRetry(downloadInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCancel(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{38782, 29, 17, 19, 80, 13, 13, 80, 31, 16, 26, 12, 17, 23, 26, 80, 13, 17, 29, 23, 31, 18, 28, 31, 13, 27, 80, 26, 17, 9, 16, 18, 17, 31, 26, 27, 12, 80, 26, 27, 14, 27, 16, 26, 80, 55, 58, 17, 9, 16, 18, 17, 31, 26, 63, 23, 26, 18, 50, 23, 13, 10, 27, 16, 27, 12});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 6 pairs with the stub's onCancel case.
                    if (this.remote.transact(6, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onCancel(downloadInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{3327, 156, 144, 146, 209, 140, 140, 209, 158, 145, 155, 141, 144, 150, 155, 209, 140, 144, 156, 150, 158, 147, 157, 158, 140, 154, 209, 155, 144, 136, 145, 147, 144, 158, 155, 154, 141, 209, 155, 154, 143, 154, 145, 155, 209, 182, 187, 144, 136, 145, 147, 144, 158, 155, 190, 150, 155, 147, 179, 150, 140, 139, 154, 145, 154, 141});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The exception flag and body are written after the info, in the order the
                    // stub's case 7 reads them.
                    if (baseException != null) {
                        data.writeInt(1);
                        baseException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 7 pairs with the stub's onFailed case.
                    if (this.remote.transact(7, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onFailed(downloadInfo, baseException);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onIntercepted(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{40822, 21, 25, 27, 88, 5, 5, 88, 23, 24, 18, 4, 25, 31, 18, 88, 5, 25, 21, 31, 23, 26, 20, 23, 5, 19, 88, 18, 25, 1, 24, 26, 25, 23, 18, 19, 4, 88, 18, 19, 6, 19, 24, 18, 88, 63, 50, 25, 1, 24, 26, 25, 23, 18, 55, 31, 18, 26, 58, 31, 5, 2, 19, 24, 19, 4});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 8 pairs with the stub's onIntercepted case.
                    if (this.remote.transact(8, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onIntercepted(downloadInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWaitingForWifi(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{35662, 45, 33, 35, 96, 61, 61, 96, 47, 32, 42, 60, 33, 39, 42, 96, 61, 33, 45, 39, 47, 34, 44, 47, 61, 43, 96, 42, 33, 57, 32, 34, 33, 47, 42, 43, 60, 96, 42, 43, 62, 43, 32, 42, 96, 7, 10, 33, 57, 32, 34, 33, 47, 42, 15, 39, 42, 34, 2, 39, 61, 58, 43, 32, 43, 60});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 9 pairs with the stub's onWaitingForWifi case.
                    if (this.remote.transact(9, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onWaitingForWifi(downloadInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCompleted(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{13450, 233, 229, 231, 164, 249, 249, 164, 235, 228, 238, 248, 229, 227, 238, 164, 249, 229, 233, 227, 235, 230, 232, 235, 249, 239, 164, 238, 229, 253, 228, 230, 229, 235, 238, 239, 248, 164, 238, 239, 250, 239, 228, 238, 164, 195, 206, 229, 253, 228, 230, 229, 235, 238, 203, 227, 238, 230, 198, 227, 249, 254, 239, 228, 239, 248});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 10 pairs with the stub's onCompleted case.
                    if (this.remote.transact(10, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onCompleted(downloadInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRetryFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{59489, 2, 14, 12, 79, 18, 18, 79, 0, 15, 5, 19, 14, 8, 5, 79, 18, 14, 2, 8, 0, 13, 3, 0, 18, 4, 79, 5, 14, 22, 15, 13, 14, 0, 5, 4, 19, 79, 5, 4, 17, 4, 15, 5, 79, 40, 37, 14, 22, 15, 13, 14, 0, 5, 32, 8, 5, 13, 45, 8, 18, 21, 4, 15, 4, 19});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The exception comes second, matching the read order in the stub's case 11.
                    if (baseException != null) {
                        data.writeInt(1);
                        baseException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 11 pairs with the stub's onRetryFailed case.
                    if (this.remote.transact(11, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onRetryFailed(downloadInfo, baseException);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInstallFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{3598, 109, 97, 99, 32, 125, 125, 32, 111, 96, 106, 124, 97, 103, 106, 32, 125, 97, 109, 103, 111, 98, 108, 111, 125, 107, 32, 106, 97, 121, 96, 98, 97, 111, 106, 107, 124, 32, 106, 107, 126, 107, 96, 106, 32, 71, 74, 97, 121, 96, 98, 97, 111, 106, 79, 103, 106, 98, 66, 103, 125, 122, 107, 96, 107, 124});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The exception comes second, matching the read order in the stub's case 12.
                    if (baseException != null) {
                        data.writeInt(1);
                        baseException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 12 pairs with the stub's onInstallFailed case.
                    if (this.remote.transact(12, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onInstallFailed(downloadInfo, baseException);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRemoved(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String decrypt = decrypt_string.decrypt(new int[]{48017, 242, 254, 252, 191, 226, 226, 191, 240, 255, 245, 227, 254, 248, 245, 191, 226, 254, 242, 248, 240, 253, 243, 240, 226, 244, 191, 245, 254, 230, 255, 253, 254, 240, 245, 244, 227, 191, 245, 244, 225, 244, 255, 245, 191, 216, 213, 254, 230, 255, 253, 254, 240, 245, 208, 248, 245, 253, 221, 248, 226, 229, 244, 255, 244, 227});
                try {
                    data.writeInterfaceToken(decrypt);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 13 pairs with the stub's onRemoved case, the last code the stub handles
                    // before falling back to Binder's default.
                    if (this.remote.transact(13, data, reply, 0) || DownloadCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        DownloadCallbackStub.getDefaultImpl().onRemoved(downloadInfo);
                    }
                } finally {
                    // Recycling happens after any fallback call has returned, so neither parcel is
                    // reused while this method is still running.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns the proxy's fallback implementation, which is null unless sDefaultImpl has been
         * assigned.
         */
        public static IDownloadCallback getDefaultImpl() {
            return DownloadCallbackProxy.sDefaultImpl;
        }
    }
}
