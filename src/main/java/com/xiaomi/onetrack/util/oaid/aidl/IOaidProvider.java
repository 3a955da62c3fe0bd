/*
 * Holds both ends of an OAID binder interface. Stub.onTransact serves incoming calls, mapping code
 * 1 to getOaid, 3 to isOaidTrackingLimited and 4 to getOaidForPackage, and Proxy sends those same
 * codes from the client side. Neither side uses code 2. Each call starts with the interface token,
 * which the server checks before reading any argument, so both sides must keep the same write and
 * read order. The Proxy methods swallow failures and return null or false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IOaidProvider extends IInterface {

    String getOaid();

    String getOaidForPackage(String packageName);

    boolean isOaidTrackingLimited();

    abstract class Stub extends Binder implements IOaidProvider {

        /**
         * A null binder gives null. A same-process binder that already implements this interface
         * is returned directly, which avoids parceling; anything else is wrapped in Proxy.
         */
        public static IOaidProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{53568, 35, 47, 45, 110, 58, 53, 41, 110, 36, 37, 54, 41, 35, 37, 41, 36, 51, 37, 50, 54, 41, 35, 37, 110, 9, 4, 37, 54, 41, 35, 37, 41, 36, 9, 46, 52, 37, 50, 38, 33, 35, 37}));
            if (iin != null && iin instanceof IOaidProvider) {
                return (IOaidProvider) iin;
            }
            return new Proxy(obj);
        }


        /**
         * Calls arrive here on a binder thread. Each handled code returns true after writing its
         * reply, and any other code is passed to Binder.onTransact.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{40565, 22, 26, 24, 91, 15, 0, 28, 91, 17, 16, 3, 28, 22, 16, 28, 17, 6, 16, 7, 3, 28, 22, 16, 91, 60, 49, 16, 3, 28, 22, 16, 28, 17, 60, 27, 1, 16, 7, 19, 20, 22, 16});
            switch (code) {
                // This answers the standard descriptor query without checking a token, so a client
                // can learn which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match the descriptor, before any subclass method runs.
                    data.enforceInterface(descriptor);
                    String _result = this.getOaid();
                    // writeNoException must come before the result so that the Proxy's
                    // readException passes and readString then finds the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isOaidTrackingLimited();
                    reply.writeNoException();
                    // The boolean travels as int 1 or 0; Proxy treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface(descriptor);
                    // The package name is read after the token, in the same order
                    // Proxy.getOaidForPackage writes it.
                    String _arg0 = data.readString();
                    String _result = this.getOaidForPackage(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }

            // For unknown codes, Binder's default handling covers the few system codes and
            // otherwise returns false.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IOaidProvider {
            /**
             * All Proxy calls go through this remote binder.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOaid() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{12201, 202, 198, 196, 135, 211, 220, 192, 135, 205, 204, 223, 192, 202, 204, 192, 205, 218, 204, 219, 223, 192, 202, 204, 135, 224, 237, 204, 223, 192, 202, 204, 192, 205, 224, 199, 221, 204, 219, 207, 200, 202, 204});
                try {
                    _data.writeInterfaceToken(descriptor);
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // A service-side exception is rethrown by readException, then printed and
                    // turned into null.
                    return _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // finally runs after the reply string has been read, so recycling does not
                    // affect the returned value.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOaidForPackage(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{2060, 111, 99, 97, 34, 118, 121, 101, 34, 104, 105, 122, 101, 111, 105, 101, 104, 127, 105, 126, 122, 101, 111, 105, 34, 69, 72, 105, 122, 101, 111, 105, 101, 104, 69, 98, 120, 105, 126, 106, 109, 111, 105});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // writeString accepts null, so a null package name is sent as a null string
                    // rather than failing locally.
                    _data.writeString(packageName);
                    // Code 4 matches the onTransact case that reads one string and calls
                    // getOaidForPackage.
                    mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public boolean isOaidTrackingLimited() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean ret = false;
                String descriptor = decrypt_string.decrypt(new int[]{59355, 184, 180, 182, 245, 161, 174, 178, 245, 191, 190, 173, 178, 184, 190, 178, 191, 168, 190, 169, 173, 178, 184, 190, 245, 146, 159, 190, 173, 178, 184, 190, 178, 191, 146, 181, 175, 190, 169, 189, 186, 184, 190});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Code 3, not 2, matches the isOaidTrackingLimited case in onTransact.
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    int val = _reply.readInt();
                    if (val != 0) {
                        ret = true;
                    }
                    _reply.recycle();
                    _data.recycle();
                } catch (Throwable e) {
                    // Recycling is repeated in both branches in place of finally. A failure
                    // anywhere returns false without any logging.
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

        }

    }
}
