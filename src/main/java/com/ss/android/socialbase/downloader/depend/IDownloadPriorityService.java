/*
 * Lets one process ask another to set a priority for an id over Binder. Stub.asInterface turns an
 * IBinder into this interface: a binder from the same process comes back as the local object, and
 * any other is wrapped in Proxy. Proxy writes the interface token, then id, then priority, and
 * sends transaction 1. Stub.onTransact checks the token, reads the two ints in that same order and
 * calls the local setPriority. When the far side does not handle the transaction, Proxy passes the
 * call to the static default implementation if one is set.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadPriorityService extends IInterface {
    void setPriority(int id, int priority) throws RemoteException;

    abstract class  Stub extends Binder implements IDownloadPriorityService {

        public static class Proxy implements IDownloadPriorityService {
            /**
             * Fallback returned by Stub.getDefaultImpl; it is consulted only when transact reports
             * the code as unhandled, and it is null until assigned.
             */
            public static IDownloadPriorityService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void setPriority(int id, int priority) throws RemoteException {
                // Both parcels are pooled and returned in the finally block, so they are recycled
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This token must match the descriptor the receiving Stub passes to
                    // enforceInterface, or the call fails there with an exception.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{63140, 199, 203, 201, 138, 215, 215, 138, 197, 202, 192, 214, 203, 205, 192, 138, 215, 203, 199, 205, 197, 200, 198, 197, 215, 193, 138, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 138, 192, 193, 212, 193, 202, 192, 138, 244, 214, 203, 199, 193, 215, 215, 229, 205, 192, 200, 231, 197, 200, 200, 198, 197, 199, 207}));
                    data.writeInt(id);
                    data.writeInt(priority);
                    // Flag 0 makes a blocking two-way call. transact returns false when the far
                    // onTransact did not handle code 1, and only then, with a default
                    // implementation present, is the call redirected. Otherwise readException
                    // rethrows any exception the far side wrote.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setPriority( id, priority);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{41807, 44, 32, 34, 97, 60, 60, 97, 46, 33, 43, 61, 32, 38, 43, 97, 60, 32, 44, 38, 46, 35, 45, 46, 60, 42, 97, 43, 32, 56, 33, 35, 32, 46, 43, 42, 61, 97, 43, 42, 63, 42, 33, 43, 97, 31, 61, 32, 44, 42, 60, 60, 14, 38, 43, 35, 12, 46, 35, 35, 45, 46, 44, 36}));
        }

        public static IDownloadPriorityService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{2739, 208, 220, 222, 157, 192, 192, 157, 210, 221, 215, 193, 220, 218, 215, 157, 192, 220, 208, 218, 210, 223, 209, 210, 192, 214, 157, 215, 220, 196, 221, 223, 220, 210, 215, 214, 193, 157, 215, 214, 195, 214, 221, 215, 157, 227, 193, 220, 208, 214, 192, 192, 242, 218, 215, 223, 240, 210, 223, 223, 209, 210, 208, 216}));
            // queryLocalInterface yields an object only for a binder in this process that was
            // attached under a matching descriptor; calls on such an object skip parceling.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadPriorityService)) {
                return new Proxy(iBinder);
            }
            return (IDownloadPriorityService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{24744, 203, 199, 197, 134, 219, 219, 134, 201, 198, 204, 218, 199, 193, 204, 134, 219, 199, 203, 193, 201, 196, 202, 201, 219, 205, 134, 204, 199, 223, 198, 196, 199, 201, 204, 205, 218, 134, 204, 205, 216, 205, 198, 204, 134, 248, 218, 199, 203, 205, 219, 219, 233, 193, 204, 196, 235, 201, 196, 196, 202, 201, 203, 195});
            if (code == 1) {
                data.enforceInterface(descriptor);
                int id = data.readInt();
                int priority = data.readInt();
                setPriority(id, priority);
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                // Binder's own handler takes the remaining codes and returns false for unknown
                // ones, which makes Proxy's transact return false.
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION: answer with the interface descriptor
                reply.writeString(descriptor);
                return true;
            }
        }

        public static  IDownloadPriorityService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
