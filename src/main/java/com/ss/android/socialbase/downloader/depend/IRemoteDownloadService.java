/*
 * Sends download events to a service in another process and lets callers toggle it and read its
 * tag, using the same Stub and Proxy pattern as the other Binder interfaces in this package.
 * Proxy.notifyEvent packs the task id, a presence marker with an optional DownloadInfo, and two
 * strings. setEnabled packs one boolean as an int and reads a boolean back, while getTag sends
 * only the token and reads a String. Stub.onTransact reverses each layout and calls the local
 * implementation. A static default implementation takes over when the far side reports a code as
 * unhandled.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Binder contract for sending download events to another process and for reading or changing its
 * state there. Transaction codes are notifyEvent 1, setEnabled 2 and getTag 3. Proxy and
 * Stub.onTransact must agree on each code and on the order of fields.
 */
public interface IRemoteDownloadService extends IInterface {

    /**
     * Fields travel in the order taskId, presence marker, DownloadInfo when present, name, args;
     * Stub.onTransact reads them in the same order.
     */
    void notifyEvent(int taskId, DownloadInfo downloadInfo, String name, String args) throws RemoteException;

    boolean setEnabled(boolean enabled) throws RemoteException;

    String getTag() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteDownloadService {

        public static class Proxy implements IRemoteDownloadService {
            /**
             * Fallback returned by Stub.getDefaultImpl and used only when transact returns false;
             * it is null until assigned.
             */
            public static IRemoteDownloadService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void notifyEvent(int taskId, DownloadInfo downloadInfo, String name, String args) throws RemoteException {
                // Pooled parcels, recycled in the finally block whichever way the call ends.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{57133, 78, 66, 64, 3, 94, 94, 3, 76, 67, 73, 95, 66, 68, 73, 3, 94, 66, 78, 68, 76, 65, 79, 76, 94, 72, 3, 73, 66, 90, 67, 65, 66, 76, 73, 72, 95, 3, 73, 72, 93, 72, 67, 73, 3, 100, 105, 66, 90, 67, 65, 66, 76, 73, 99, 66, 89, 68, 75, 68, 78, 76, 89, 68, 66, 67, 104, 91, 72, 67, 89, 108, 68, 73, 65, 97, 68, 94, 89, 72, 67, 72, 95}));
                    data.writeInt(taskId);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        // A 0 marker tells the Stub to pass null instead of reading a
                        // DownloadInfo.
                        data.writeInt(0);
                    }
                    // name and args may be null; writeString records null, and readString on the
                    // far side returns null again.
                    data.writeString(name);
                    data.writeString(args);
                    // No return value is read, but readException still rethrows an exception
                    // thrown by the far implementation.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().notifyEvent(taskId, downloadInfo, name, args);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setEnabled(boolean enabled) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{32498, 145, 157, 159, 220, 129, 129, 220, 147, 156, 150, 128, 157, 155, 150, 220, 129, 157, 145, 155, 147, 158, 144, 147, 129, 151, 220, 150, 157, 133, 156, 158, 157, 147, 150, 151, 128, 220, 150, 151, 130, 151, 156, 150, 220, 187, 182, 157, 133, 156, 158, 157, 147, 150, 188, 157, 134, 155, 148, 155, 145, 147, 134, 155, 157, 156, 183, 132, 151, 156, 134, 179, 155, 150, 158, 190, 155, 129, 134, 151, 156, 151, 128}));
                    // Starts at 1 and becomes 0 only when the reply int is 0, so any nonzero reply
                    // means true.
                    int result = 1;
                    data.writeInt(enabled ? 1 : 0);
                    // The condition is written inverted compared with notifyEvent, but it
                    // redirects in the same case: transact returned false and a default
                    // implementation exists.
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setEnabled(enabled);
                    }
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = 0;
                    }
                    return result != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{16399, 108, 96, 98, 33, 124, 124, 33, 110, 97, 107, 125, 96, 102, 107, 33, 124, 96, 108, 102, 110, 99, 109, 110, 124, 106, 33, 107, 96, 120, 97, 99, 96, 110, 107, 106, 125, 33, 107, 106, 127, 106, 97, 107, 33, 70, 75, 96, 120, 97, 99, 96, 110, 107, 65, 96, 123, 102, 105, 102, 108, 110, 123, 102, 96, 97, 74, 121, 106, 97, 123, 78, 102, 107, 99, 67, 102, 124, 123, 106, 97, 106, 125}));
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTag();
                    }
                    reply.readException();
                    // Returns null when the far getTag returned null, since writeString and
                    // readString keep null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{15107, 96, 108, 110, 45, 112, 112, 45, 98, 109, 103, 113, 108, 106, 103, 45, 112, 108, 96, 106, 98, 111, 97, 98, 112, 102, 45, 103, 108, 116, 109, 111, 108, 98, 103, 102, 113, 45, 103, 102, 115, 102, 109, 103, 45, 74, 71, 108, 116, 109, 111, 108, 98, 103, 77, 108, 119, 106, 101, 106, 96, 98, 119, 106, 108, 109, 70, 117, 102, 109, 119, 66, 106, 103, 111, 79, 106, 112, 119, 102, 109, 102, 113}));
        }

        public static IRemoteDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Only a binder in this process attached under a matching descriptor yields the local
            // object, so calls on it skip parceling; other binders get a Proxy.
            IInterface queryLocalInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{61255, 36, 40, 42, 105, 52, 52, 105, 38, 41, 35, 53, 40, 46, 35, 105, 52, 40, 36, 46, 38, 43, 37, 38, 52, 34, 105, 35, 40, 48, 41, 43, 40, 38, 35, 34, 53, 105, 35, 34, 55, 34, 41, 35, 105, 14, 3, 40, 48, 41, 43, 40, 38, 35, 9, 40, 51, 46, 33, 46, 36, 38, 51, 46, 40, 41, 2, 49, 34, 41, 51, 6, 46, 35, 43, 11, 46, 52, 51, 34, 41, 34, 53}));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IRemoteDownloadService)) {
                return new Proxy(binder);
            }
            return (IRemoteDownloadService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Used both to check the caller's token and as the answer to INTERFACE_TRANSACTION, so
            // proxies and this stub must share it.
            String descriptor = decrypt_string.decrypt(new int[]{18472, 75, 71, 69, 6, 91, 91, 6, 73, 70, 76, 90, 71, 65, 76, 6, 91, 71, 75, 65, 73, 68, 74, 73, 91, 77, 6, 76, 71, 95, 70, 68, 71, 73, 76, 77, 90, 6, 76, 77, 88, 77, 70, 76, 6, 97, 108, 71, 95, 70, 68, 71, 73, 76, 102, 71, 92, 65, 78, 65, 75, 73, 92, 65, 71, 70, 109, 94, 77, 70, 92, 105, 65, 76, 68, 100, 65, 91, 92, 77, 70, 77, 90});
            DownloadInfo downloadInfo = null;
            // Code 1 falls through to notifyEvent at the bottom, 2 to setEnabled and 3 to getTag.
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
                    // getTag takes no arguments, but the token check still runs before it is
                    // called.
                    data.enforceInterface(descriptor);
                    String tag = getTag();
                    reply.writeNoException();
                    reply.writeString(tag);
                    return true;
                }
                data.enforceInterface(descriptor);
                // Any nonzero int becomes true; the method's own result goes back as 1 or 0 after
                // the exception header.
                boolean enabled = setEnabled(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(enabled ? 1 : 0);
                return true;
            }
            data.enforceInterface(descriptor);
            int taskId = data.readInt();
            // Presence marker: only a nonzero value means a DownloadInfo follows; otherwise
            // downloadInfo stays null.
            if (data.readInt() != 0) {
                downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
            }
            // Java evaluates arguments left to right, so the first readString yields name and the
            // second yields args, the order in which Proxy wrote them.
            notifyEvent(taskId, downloadInfo, data.readString(), data.readString());
            reply.writeNoException();
            return true;
        }

        /**
         * Exposes the shared fallback that the proxy methods redirect to.
         */
        public static IRemoteDownloadService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
