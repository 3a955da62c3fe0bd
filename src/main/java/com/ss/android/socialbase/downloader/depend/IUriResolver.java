/*
 * Defines a Binder IPC contract that takes a name and a MIME type and returns a Uri or null. Stub
 * unpacks the two strings from an incoming transaction, calls the subclass's resolveUri and writes
 * the result. Proxy packs the same strings in the same order, performs a blocking transact and
 * rebuilds the Uri from the reply. A leading int in the reply says whether a Uri follows, which is
 * how null crosses the process boundary.
 */
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IUriResolver extends IInterface {
    /**
     * Either argument may arrive as null, since Parcel strings can carry null.
     */
    Uri resolveUri(String name, String mimeType) throws RemoteException;

    abstract class Stub extends Binder implements IUriResolver {
        public static IUriResolver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same lookup as usual: null gives null, a same-process object is returned directly,
            // and anything else gets a Proxy.
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{2920, 11, 7, 5, 70, 27, 27, 70, 9, 6, 12, 26, 7, 1, 12, 70, 27, 7, 11, 1, 9, 4, 10, 9, 27, 13, 70, 12, 7, 31, 6, 4, 7, 9, 12, 13, 26, 70, 12, 13, 24, 13, 6, 12, 70, 33, 44, 7, 31, 6, 4, 7, 9, 12, 41, 1, 12, 4, 46, 1, 4, 13, 56, 26, 7, 30, 1, 12, 13, 26}));
            if (iin == null || !(iin instanceof IUriResolver)) {
                return new Proxy(obj);
            }
            return (IUriResolver) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Must decode to the same value that Proxy writes as its token and the constructor
            // attaches; otherwise enforceInterface rejects the call and asInterface finds no local
            // object.
            final String descriptor = decrypt_string.decrypt(new int[]{12366, 45, 33, 35, 96, 61, 61, 96, 47, 32, 42, 60, 33, 39, 42, 96, 61, 33, 45, 39, 47, 34, 44, 47, 61, 43, 96, 42, 33, 57, 32, 34, 33, 47, 42, 43, 60, 96, 42, 43, 62, 43, 32, 42, 96, 7, 10, 33, 57, 32, 34, 33, 47, 42, 15, 39, 42, 34, 8, 39, 34, 43, 30, 60, 33, 56, 39, 42, 43, 60});
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_resolveUri:
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // Read in the order Proxy writes them: name first, then MIME type.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    Uri _result;
                    _result = this.resolveUri(_arg0, _arg1);
                    reply.writeNoException();
                    // Writes 1 followed by the Uri, or 0 alone for null; flag 1 is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
                    // value.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Any other code goes to Binder's own handling, and Proxy treats an unhandled
                    // code as a false status.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Fallback for unhandled transactions; it stays null unless Proxy.defaultImpl is assigned.
         */
        public static IUriResolver getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface registers this object under the descriptor, so a caller in the same
         * process gets it back directly from asInterface.
         */
        public Stub() {
            this.attachInterface(this, decrypt_string.decrypt(new int[]{44100, 39, 43, 41, 106, 55, 55, 106, 37, 42, 32, 54, 43, 45, 32, 106, 55, 43, 39, 45, 37, 40, 38, 37, 55, 33, 106, 32, 43, 51, 42, 40, 43, 37, 32, 33, 54, 106, 32, 33, 52, 33, 42, 32, 106, 13, 0, 43, 51, 42, 40, 43, 37, 32, 5, 45, 32, 40, 2, 45, 40, 33, 20, 54, 43, 50, 45, 32, 33, 54}));
        }

        public static class Proxy implements IUriResolver {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Builds the request in pooled parcels in the order onTransact reads it, then decodes
             * the presence flag and the Uri from the reply.
             */
            public Uri resolveUri(String name, String mimeType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{57992, 235, 231, 229, 166, 251, 251, 166, 233, 230, 236, 250, 231, 225, 236, 166, 251, 231, 235, 225, 233, 228, 234, 233, 251, 237, 166, 236, 231, 255, 230, 228, 231, 233, 236, 237, 250, 166, 236, 237, 248, 237, 230, 236, 166, 193, 204, 231, 255, 230, 228, 231, 233, 236, 201, 225, 236, 228, 206, 225, 228, 237, 216, 250, 231, 254, 225, 236, 237, 250});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(name);
                    _data.writeString(mimeType);
                    // Flags 0 make the call synchronous; a false status reroutes to the default
                    // implementation, but only when one is set.
                    boolean _status = this.remote.transact(TRANSACTION_resolveUri, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().resolveUri(name, mimeType);
                    }
                    _reply.readException();
                    Uri _result;
                    // Mirrors the flag Stub writes: 0 yields null without reading any further.
                    if ((0 != _reply.readInt())) {
                        _result = Uri.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Both parcels are recycled on every path, including the fallback return and
                    // exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Static and mutable: one fallback shared by every Proxy of this interface.
             */
            public static IUriResolver defaultImpl;
        }

        /**
         * The value 1 equals IBinder.FIRST_CALL_TRANSACTION and is shared by Stub and Proxy so
         * their codes stay in step.
         */
        static final int TRANSACTION_resolveUri = 1;
    }
}
