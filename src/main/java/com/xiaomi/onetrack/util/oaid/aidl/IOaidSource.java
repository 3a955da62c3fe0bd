/*
 * Defines a Binder interface with one call that fetches an OAID string, along with a Stub and
 * Proxy pair. The Stub registers itself under a descriptor string decoded by decrypt_string.
 * asInterface returns the in-process object when the binder has a local interface under its
 * decoded descriptor, and otherwise wraps the binder in Proxy. Proxy.getOaid sends transaction
 * code 1 and reads a string reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IOaidSource extends IInterface {
    String getOaid();

    abstract class Stub extends Binder implements IOaidSource {
        public Stub() {
            // attachInterface binds this object to the decoded descriptor, so queryLocalInterface
            // in the same process can hand it back directly.
            attachInterface(this, decrypt_string.decrypt(new int[]{40990, 125, 113, 115, 48, 109, 127, 115, 109, 107, 112, 121, 48, 127, 112, 122, 108, 113, 119, 122, 48, 122, 123, 104, 119, 125, 123, 119, 122, 109, 123, 108, 104, 119, 125, 123, 48, 87, 90, 123, 104, 119, 125, 123, 87, 122, 77, 123, 108, 104, 119, 125, 123}));
        }

        public IOaidSource asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder living in this process returns its local object here, which skips any
            // transaction; a remote binder yields null and falls through to Proxy.
            IInterface local = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{27822, 205, 193, 195, 128, 221, 207, 195, 221, 219, 192, 201, 128, 207, 192, 202, 220, 193, 199, 202, 128, 202, 203, 216, 199, 205, 203, 199, 202, 221, 203, 220, 216, 199, 205, 203, 128, 231, 234, 203, 216, 199, 205, 203, 231, 202, 253, 203, 220, 216, 199, 205, 203}));
            if (local instanceof IOaidSource) {
                return (IOaidSource) local;
            }
            return new Proxy(iBinder);
        }
    }

    class Proxy implements IOaidSource {
        private IBinder remote;

        public Proxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // The token written first lets the receiving side check that the request targets its
            // interface.
            String descriptor = decrypt_string.decrypt(new int[]{63237, 102, 106, 104, 43, 118, 100, 104, 118, 112, 107, 98, 43, 100, 107, 97, 119, 106, 108, 97, 43, 97, 96, 115, 108, 102, 96, 108, 97, 118, 96, 119, 115, 108, 102, 96, 43, 76, 65, 96, 115, 108, 102, 96, 76, 97, 86, 96, 119, 115, 108, 102, 96});
            try {
                data.writeInterfaceToken(descriptor);
                // Code 1 selects getOaid on the remote side, and flag 0 makes the call
                // synchronous, so reply is filled when transact returns.
                this.remote.transact(1, data, reply, 0);
                // readException rethrows an exception reported by the remote; that, like any
                // transport error, lands in the catch and yields null.
                reply.readException();
                return reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            } finally {
                // Both parcels are recycled on success and failure alike, returning them to the
                // pool.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
