/*
 * Defines a Binder interface with three calls: setValue sends a string, getValue returns one, and
 * getIds returns an int array. Stub.asInterface hands back the in-process Stub when
 * queryLocalInterface finds it, and otherwise a Proxy around the binder. Each Proxy method writes
 * the interface token and any argument, then sends transaction 1, 2 or 3. Stub.onTransact maps the
 * same number back to setValue, getValue or getIds. All proxies share one static default
 * implementation, which is used when a transact call returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IStringStore extends IInterface {
    int[] getIds() throws RemoteException;

    String getValue() throws RemoteException;

    void setValue(String value) throws RemoteException;

    public static abstract class Stub extends Binder implements IStringStore {
        /**
         * Stub.onTransact and the Proxy methods both compare against the literals 1, 2 and 3, so
         * these values, those literals and each other have to agree for a call to reach the right
         * method.
         */
        static final int TRANSACTION_getIds = 3;
        static final int TRANSACTION_getValue = 2;
        static final int TRANSACTION_setValue = 1;

        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{48280, 251, 247, 245, 182, 235, 235, 182, 249, 246, 252, 234, 247, 241, 252, 182, 235, 247, 251, 241, 249, 244, 250, 249, 235, 253, 182, 252, 247, 239, 246, 244, 247, 249, 252, 253, 234, 182, 252, 253, 232, 253, 246, 252, 182, 209, 220, 247, 239, 246, 244, 247, 249, 252, 217, 241, 252, 244, 213, 247, 246, 241, 236, 247, 234, 220, 253, 232, 253, 246, 252}));
        }

        public static IStringStore asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{13935, 12, 0, 2, 65, 28, 28, 65, 14, 1, 11, 29, 0, 6, 11, 65, 28, 0, 12, 6, 14, 3, 13, 14, 28, 10, 65, 11, 0, 24, 1, 3, 0, 14, 11, 10, 29, 65, 11, 10, 31, 10, 1, 11, 65, 38, 43, 0, 24, 1, 3, 0, 14, 11, 46, 6, 11, 3, 34, 0, 1, 6, 27, 0, 29, 43, 10, 31, 10, 1, 11}));
            // A missing or differently typed local interface means calls must go through a Proxy
            // over the binder.
            if (iin == null || !(iin instanceof IStringStore)) {
                return new Proxy(obj);
            }
            return (IStringStore) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{12106, 41, 37, 39, 100, 57, 57, 100, 43, 36, 46, 56, 37, 35, 46, 100, 57, 37, 41, 35, 43, 38, 40, 43, 57, 47, 100, 46, 37, 61, 36, 38, 37, 43, 46, 47, 56, 100, 46, 47, 58, 47, 36, 46, 100, 3, 14, 37, 61, 36, 38, 37, 43, 46, 11, 35, 46, 38, 7, 37, 36, 35, 62, 37, 56, 14, 47, 58, 47, 36, 46});
            // Setter path: the string is read after the token check, and Parcel carries a null
            // string as null, so setValue may receive null.
            if (code == 1) {
                data.enforceInterface(descriptor);
                setValue(data.readString());
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(descriptor);
                String _result = getValue();
                reply.writeNoException();
                // The string follows the no-exception header, matching the read order in
                // Proxy.getValue.
                reply.writeString(_result);
                return true;
            } else if (code != 3) {
                // For IBinder.INTERFACE_TRANSACTION the descriptor is written back without checking a
                // token.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            } else {
                // Only code 3 arrives here, since codes 1 and 2 are handled above and every other
                // code took the previous branch; the token is checked before getIds runs.
                data.enforceInterface(descriptor);
                int[] _result2 = getIds();
                reply.writeNoException();
                // writeIntArray writes the length and then the elements, and Proxy.getIds rebuilds
                // the array from that layout with createIntArray; a null array comes back as null.
                reply.writeIntArray(_result2);
                return true;
            }
        }

        public static class Proxy implements IStringStore {
            /**
             * Static, so one default is shared by every IStringStore proxy; Stub.getDefaultImpl()
             * reads it.
             */
            public static IStringStore sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IStringStore
            public void setValue(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{59474, 49, 61, 63, 124, 33, 33, 124, 51, 60, 54, 32, 61, 59, 54, 124, 33, 61, 49, 59, 51, 62, 48, 51, 33, 55, 124, 54, 61, 37, 60, 62, 61, 51, 54, 55, 32, 124, 54, 55, 34, 55, 60, 54, 124, 27, 22, 61, 37, 60, 62, 61, 51, 54, 19, 59, 54, 62, 31, 61, 60, 59, 38, 61, 32, 22, 55, 34, 55, 60, 54});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(value);
                    // Transaction 1 is setValue. With flags 0 the call blocks until the reply
                    // arrives; if transact returns false and a default is set, the value goes to
                    // the default and _reply is not read.
                    if (!this.remote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setValue(value);
                    } else {
                        // Throws any exception the remote setValue reported; there is no return
                        // value to read after it.
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IStringStore
            public String getValue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{20666, 217, 213, 215, 148, 201, 201, 148, 219, 212, 222, 200, 213, 211, 222, 148, 201, 213, 217, 211, 219, 214, 216, 219, 201, 223, 148, 222, 213, 205, 212, 214, 213, 219, 222, 223, 200, 148, 222, 223, 202, 223, 212, 222, 148, 243, 254, 213, 205, 212, 214, 213, 219, 222, 251, 211, 222, 214, 247, 213, 212, 211, 206, 213, 200, 254, 223, 202, 223, 212, 222});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Transaction 2 is getValue; the default is consulted only when transact
                    // returns false.
                    if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        String value = Stub.getDefaultImpl().getValue();
                        return value;
                    }
                    // This must come before readString: the reply starts with the exception
                    // header, so reading the string first would misread the parcel.
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IStringStore
            public int[] getIds() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{27818, 201, 197, 199, 132, 217, 217, 132, 203, 196, 206, 216, 197, 195, 206, 132, 217, 197, 201, 195, 203, 198, 200, 203, 217, 207, 132, 206, 197, 221, 196, 198, 197, 203, 206, 207, 216, 132, 206, 207, 218, 207, 196, 206, 132, 227, 238, 197, 221, 196, 198, 197, 203, 206, 235, 195, 206, 198, 231, 197, 196, 195, 222, 197, 216, 238, 207, 218, 207, 196, 206});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Transaction 3 is getIds; the ids come from the default only when transact
                    // fails and a default is set.
                    if (!this.remote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        int[] ids = Stub.getDefaultImpl().getIds();
                        return ids;
                    }
                    _reply.readException();
                    // createIntArray allocates a new array from the length header written by
                    // writeIntArray, e.g. a length of 3 followed by three ints yields a
                    // three-element array.
                    int[] _result = _reply.createIntArray();
                    return _result;
                } finally {
                    // Both pooled parcels go back in finally on every exit, including the return
                    // of the default's ids.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IStringStore getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
