/*
 * Client-side proxy for a one-method OAID service. getOaid writes only the interface token, sends
 * transaction code 3 and reads a string. Any Throwable, including a service exception rethrown by
 * readException, is printed and gives null. The parcels are recycled after the try, and this still
 * happens after a failure because the catch swallows everything.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IOaidService extends IInterface {

    String getOaid();

    final class Proxy implements IOaidService {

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
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String ret = null;
            String descriptor = decrypt_string.decrypt(new int[]{64803, 64, 76, 78, 13, 66, 80, 86, 80, 13, 78, 80, 66, 13, 112, 86, 83, 83, 79, 70, 78, 70, 77, 87, 66, 81, 90, 103, 106, 103, 13, 106, 103, 74, 71, 98, 74, 71, 79, 106, 77, 87, 70, 81, 69, 66, 64, 70});
            try {
                _data.writeInterfaceToken(descriptor);
                mRemote.transact(3, _data, _reply, 0);
                _reply.readException();
                ret = _reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            _data.recycle();
            _reply.recycle();
            return ret;
        }
    }
}
