/*
 * Binder client code for an identifier provider. asInterface either returns a local object or
 * wraps the binder in Proxy. Proxy.getIdentifier marshals three string arguments into transaction
 * code 1 and returns the string reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IIdProvider extends IInterface {

    abstract class Stub extends Binder implements IIdProvider {

        /**
         * A null binder gives null. A local binder already implementing IIdProvider is returned
         * directly; otherwise a Proxy wraps it.
         */
        public static IIdProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{49448, 75, 71, 69, 6, 64, 77, 81, 92, 73, 88, 6, 71, 88, 77, 70, 65, 76, 6, 97, 103, 88, 77, 70, 97, 108}));
            if (iin != null && iin instanceof IIdProvider) {
                return (IIdProvider) iin;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements IIdProvider {

            /**
             * The binder is held as given and returned by asBinder, and all calls go through it.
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
                // Parcels are taken from the pool and returned in finally, which runs after the
                // return value has been read.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{8195, 96, 108, 110, 45, 107, 102, 122, 119, 98, 115, 45, 108, 115, 102, 109, 106, 103, 45, 74, 76, 115, 102, 109, 74, 71});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // The arguments follow the interface token in a fixed order, and the receiving
                    // side must read them in that same order.
                    _data.writeString(arg0);
                    _data.writeString(arg1);
                    _data.writeString(arg2);
                    // This is a synchronous call: with flags 0 the thread blocks until the
                    // provider replies.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Exception e) {
                    // Any exception, including one that readException rethrows from the provider,
                    // is printed and reported as null.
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
