/*
 * Client-side Binder code for a remote identifier service. Stub.asInterface turns an IBinder into
 * this interface. Proxy sends getIdentifier as transaction 1 carrying three strings and reads back
 * one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IDeviceIdService extends IInterface {

    abstract class Stub extends Binder implements IDeviceIdService {

        /**
         * A null binder gives null. A local implementation is returned as is; a remote one is
         * wrapped in Proxy.
         */
        public static IDeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{5125, 102, 106, 104, 43, 109, 96, 124, 113, 100, 117, 43, 106, 117, 96, 107, 108, 97, 43, 76, 74, 117, 96, 107, 76, 65}));
            if (iin != null && iin instanceof IDeviceIdService) {
                return (IDeviceIdService) iin;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements IDeviceIdService {

            /**
             * Every call is sent through this binder, and asBinder hands the same object back.
             */
            public IBinder mRemote;

            public Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getIdentifier(String arg0, String arg1, String arg2) {
                // Both parcels come from the shared pool. They are recycled in finally on every
                // path, after the reply string has already been read.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{25127, 68, 72, 74, 9, 79, 66, 94, 83, 70, 87, 9, 72, 87, 66, 73, 78, 67, 9, 110, 104, 87, 66, 73, 110, 99});
                try {
                    // The token goes first and the three strings follow in this order, because the
                    // service reads them back in the same sequence.
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(arg0);
                    _data.writeString(arg1);
                    _data.writeString(arg2);
                    // Flags 0 make a blocking two-way call that waits for the reply.
                    mRemote.transact(1, _data, _reply, 0);
                    // A service-side exception is rethrown here and, like any local failure, ends
                    // as null. So a null result cannot tell a failure apart from a null reply.
                    _reply.readException();
                    return _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
            }
        }
    }
}
