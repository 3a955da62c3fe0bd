/*
 * Carries three download-task requests, enqueue, cancel and delete, across a Binder boundary; each
 * takes one DownloadInfo and returns a boolean. Proxy encodes a request as the interface token, an
 * int presence marker and, when the info is non-null, the DownloadInfo itself, then sends it as
 * transaction 1, 2 or 3 respectively. Stub.onTransact selects the method by code, rebuilds the
 * DownloadInfo through its CREATOR and runs the local method. It then writes back an exception
 * header followed by the result as an int. Stub.asInterface decides whether a caller gets the
 * local object or a Proxy, and Proxy falls back to a static default implementation when the far
 * side leaves a code unhandled.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadTaskManager extends IInterface {
    boolean cancel(DownloadInfo downloadInfo) throws RemoteException;

    boolean delete(DownloadInfo downloadInfo) throws RemoteException;

    boolean enqueue(DownloadInfo downloadInfo) throws RemoteException;

     abstract class Stub extends Binder implements IDownloadTaskManager {

         public static class Proxy implements IDownloadTaskManager {
            /**
             * Shared by all Proxy instances through Stub.getDefaultImpl; it is used only when
             * transact returns false, and it is null until assigned.
             */
            public static IDownloadTaskManager sDefaultImpl;
            /**
             * Binder of the far side; each request goes through it, and asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean enqueue(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts true and turns false only when the reply int is 0, so any nonzero value
                // the far side writes counts as true.
                boolean result = true;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{26589, 190, 178, 176, 243, 174, 174, 243, 188, 179, 185, 175, 178, 180, 185, 243, 174, 178, 190, 180, 188, 177, 191, 188, 174, 184, 243, 185, 178, 170, 179, 177, 178, 188, 185, 184, 175, 243, 185, 184, 173, 184, 179, 185, 243, 148, 147, 178, 169, 180, 187, 180, 190, 188, 169, 180, 178, 179, 158, 177, 180, 190, 182, 156, 180, 185, 177, 158, 188, 177, 177, 191, 188, 190, 182}));
                    // Presence marker: 1 means a DownloadInfo follows and 0 means null. The Stub
                    // reads this int before calling createFromParcel, so a null argument arrives
                    // as null rather than as an empty object.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 is enqueue in Stub.onTransact, cancel uses 2 and delete uses 3;
                    // changing any of them breaks the dispatch on the other side. Flag 0 waits for
                    // the reply.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The reply holds an exception header and then the result int, so
                        // readException must come first; it rethrows what the far side reported.
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    // Reached only when the far side returned false for the code and a default
                    // implementation is set; the finally block still recycles the parcels.
                    return Stub.getDefaultImpl().enqueue(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean cancel(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = true;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{13807, 140, 128, 130, 193, 156, 156, 193, 142, 129, 139, 157, 128, 134, 139, 193, 156, 128, 140, 134, 142, 131, 141, 142, 156, 138, 193, 139, 128, 152, 129, 131, 128, 142, 139, 138, 157, 193, 139, 138, 159, 138, 129, 139, 193, 166, 161, 128, 155, 134, 137, 134, 140, 142, 155, 134, 128, 129, 172, 131, 134, 140, 132, 174, 134, 139, 131, 172, 142, 131, 131, 141, 142, 140, 132}));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    return Stub.getDefaultImpl().cancel(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean delete(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = true;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{31721, 138, 134, 132, 199, 154, 154, 199, 136, 135, 141, 155, 134, 128, 141, 199, 154, 134, 138, 128, 136, 133, 139, 136, 154, 140, 199, 141, 134, 158, 135, 133, 134, 136, 141, 140, 155, 199, 141, 140, 153, 140, 135, 141, 199, 160, 167, 134, 157, 128, 143, 128, 138, 136, 157, 128, 134, 135, 170, 133, 128, 138, 130, 168, 128, 141, 133, 170, 136, 133, 133, 139, 136, 138, 130}));
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    return Stub.getDefaultImpl().delete(downloadInfo);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{25611, 104, 100, 102, 37, 120, 120, 37, 106, 101, 111, 121, 100, 98, 111, 37, 120, 100, 104, 98, 106, 103, 105, 106, 120, 110, 37, 111, 100, 124, 101, 103, 100, 106, 111, 110, 121, 37, 111, 110, 123, 110, 101, 111, 37, 66, 69, 100, 127, 98, 109, 98, 104, 106, 127, 98, 100, 101, 72, 103, 98, 104, 96, 74, 98, 111, 103, 72, 106, 103, 103, 105, 106, 104, 96}));
        }

        public static IDownloadTaskManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{6804, 247, 251, 249, 186, 231, 231, 186, 245, 250, 240, 230, 251, 253, 240, 186, 231, 251, 247, 253, 245, 248, 246, 245, 231, 241, 186, 240, 251, 227, 250, 248, 251, 245, 240, 241, 230, 186, 240, 241, 228, 241, 250, 240, 186, 221, 218, 251, 224, 253, 242, 253, 247, 245, 224, 253, 251, 250, 215, 248, 253, 247, 255, 213, 253, 240, 248, 215, 245, 248, 248, 246, 245, 247, 255}));
            // Any binder without a matching local object, including one from another process, is
            // wrapped in a new Proxy on each call.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadTaskManager)) {
                return new Proxy(iBinder);
            }
            return (IDownloadTaskManager) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{27939, 64, 76, 78, 13, 80, 80, 13, 66, 77, 71, 81, 76, 74, 71, 13, 80, 76, 64, 74, 66, 79, 65, 66, 80, 70, 13, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 13, 71, 70, 83, 70, 77, 71, 13, 106, 109, 76, 87, 74, 69, 74, 64, 66, 87, 74, 76, 77, 96, 79, 74, 64, 72, 98, 74, 71, 79, 96, 66, 79, 79, 65, 66, 64, 72});
            // Left null when the presence marker is 0, so the local method receives exactly what
            // the caller passed.
            DownloadInfo downloadInfo = null;
            // Code 1 falls through to the enqueue block at the bottom, 2 to cancel and 3 to
            // delete; the innermost branch handles everything else.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // INTERFACE_TRANSACTION: answer with the interface descriptor
                        if (code != IBinder.INTERFACE_TRANSACTION) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString(descriptor);
                        return true;
                    }
                    // Checks the token written by Proxy and throws if it differs, before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    if (data.readInt() != 0) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                    }
                    boolean delete = delete(downloadInfo);
                    reply.writeNoException();
                    // Booleans travel as 1 or 0. writeNoException above must come before this int,
                    // matching the order in which Proxy reads the reply.
                    reply.writeInt(delete ? 1 : 0);
                    return true;
                }
                data.enforceInterface(descriptor);
                if (data.readInt() != 0) {
                    downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                }
                boolean cancel = cancel(downloadInfo);
                reply.writeNoException();
                reply.writeInt(cancel ? 1 : 0);
                return true;
            }
            data.enforceInterface(descriptor);
            if (data.readInt() != 0) {
                downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
            }
            boolean enqueue = enqueue(downloadInfo);
            reply.writeNoException();
            reply.writeInt(enqueue ? 1 : 0);
            return true;
        }

        /**
         * Returns Proxy.sDefaultImpl, the fallback that the proxy methods consult when transact
         * returns false.
         */
        public static  IDownloadTaskManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so a local caller's asBinder reaches the same object
            // that receives transactions.
            return this;
        }
    }
}
