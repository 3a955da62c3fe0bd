/*
 * Client-only binder interface that asks a remote service for the OAID and whether tracking is
 * limited. It has no Stub, so callers build Proxy directly from an IBinder they already hold. Both
 * calls swallow failures and return a default value instead of throwing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IOaidLimit extends IInterface {

    String getOaid();

    boolean isOaidTrackingLimited();

    /**
     * Binder client. getOaid sends transaction code 1 and reads a string reply;
     * isOaidTrackingLimited sends code 2 and reads an int.
     */
    final class Proxy implements IOaidLimit {

        /**
         * Every call goes through this binder, and asBinder returns it unchanged.
         */
        private IBinder mRemote;

        public Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public String getOaid() {
            // ret stays null if the transaction or the reply read fails.
            String ret = null;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{35697, 18, 30, 28, 95, 4, 30, 21, 24, 2, 95, 30, 1, 20, 31, 21, 20, 7, 24, 18, 20, 95, 16, 24, 21, 29, 95, 62, 1, 20, 31, 53, 20, 7, 24, 18, 20, 56, 21, 20, 31, 5, 24, 23, 24, 20, 3, 34, 20, 3, 7, 24, 18, 20});
            try {
                // The interface token is written first so that the service can check it against
                // its descriptor before answering.
                _data.writeInterfaceToken(descriptor);
                mRemote.transact(1, _data, _reply, 0);
                // A service-side exception is rethrown here and caught below, so it also yields
                // null.
                _reply.readException();
                ret = _reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Recycling sits after the try instead of in finally. It still runs after a failure
            // because the catch swallows every Throwable.
            _data.recycle();
            _reply.recycle();
            return ret;
        }


        @Override
        public boolean isOaidTrackingLimited() {
            boolean ret = false;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{14800, 179, 191, 189, 254, 165, 191, 180, 185, 163, 254, 191, 160, 181, 190, 180, 181, 166, 185, 179, 181, 254, 177, 185, 180, 188, 254, 159, 160, 181, 190, 148, 181, 166, 185, 179, 181, 153, 180, 181, 190, 164, 185, 182, 185, 181, 162, 131, 181, 162, 166, 185, 179, 181});
            try {
                _data.writeInterfaceToken(descriptor);
                mRemote.transact(2, _data, _reply, 0);
                _reply.readException();
                // A nonzero reply is read as limited. A reply of 0, and any failure, gives false.
                int val = _reply.readInt();
                if (val != 0) {
                    ret = true;
                }
            } catch (Throwable e) {
            }
            // As in getOaid, the parcels are released after the try. Errors in this method are
            // dropped without even a stack trace.
            _data.recycle();
            _reply.recycle();
            return ret;
        }
    }
}
