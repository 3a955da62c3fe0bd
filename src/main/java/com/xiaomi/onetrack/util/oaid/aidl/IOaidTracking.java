/*
 * Declares a Binder interface with three queries about OAID: its value, whether it is supported,
 * and whether it should be reported. Only the nested Proxy has code. shouldReport and getOaidValue
 * each obtain request and reply parcels, write an interface token decoded by decrypt_string, and
 * send transaction 2 or 3 synchronously. They then read back an int or a string. isSupported
 * answers locally without any transaction. Callers build a Proxy from a binder obtained elsewhere.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IOaidTracking extends IInterface {
    String getOaidValue();
    boolean isSupported();
    boolean shouldReport();

    public static abstract class Stub extends Binder implements IOaidTracking {

        public static class Proxy implements IOaidTracking {
            private IBinder remote;

            @Override
            public boolean isSupported() {
                // Answered locally: no transaction is sent, so the result is false whatever the
                // remote supports.
                return false;
            }

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean shouldReport() {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{50296, 27, 23, 21, 86, 26, 13, 22, 86, 20, 17, 26, 86, 53, 11, 25, 49, 28, 49, 22, 12, 29, 10, 30, 25, 27, 29});
                try {
                    data.writeInterfaceToken(descriptor);
                    // Code 2 selects shouldReport on the remote side, and flag 0 blocks until the
                    // reply parcel is filled.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // True only when the remote replies with a nonzero value. A reply of 0, or any
                    // failure, gives false.
                    if (reply.readInt() != 0) {
                        reply.recycle();
                        data.recycle();
                        result = true;
                    }
                } catch (Throwable th) {
                    // A remote exception rethrown by readException, or a transport failure, ends
                    // here: both parcels are recycled and false is returned.
                    reply.recycle();
                    data.recycle();
                    th.printStackTrace();
                    return false;
                }
                return result;
            }

            @Override
            public String getOaidValue() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String oaid = null;
                String descriptor = decrypt_string.decrypt(new int[]{21855, 60, 48, 50, 113, 61, 42, 49, 113, 51, 54, 61, 113, 18, 44, 62, 22, 59, 22, 49, 43, 58, 45, 57, 62, 60, 58});
                try {
                    data.writeInterfaceToken(descriptor);
                    // Code 3 selects the value query; the reply carries a string, which readString
                    // may return as null if the remote wrote null.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    oaid = reply.readString();
                } catch (Throwable th) {
                    // Any failure, including a remote exception rethrown by readException, yields
                    // null, and the finally block still recycles both parcels.
                    oaid = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return oaid;
            }
        }
    }
}
