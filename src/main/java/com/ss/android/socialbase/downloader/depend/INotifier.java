/*
 * Defines a Binder call with no arguments and no result, used to signal an event to the other
 * side. Stub.asInterface gives either the in-process implementation or a Proxy. Proxy.notifyEvent
 * sends only the descriptor token under TRANSACTION_notifyEvent. Stub.onTransact checks that
 * token, calls the subclass's notifyEvent and writes an empty success reply. With flags 0 the
 * caller blocks until that reply arrives, and Proxy.defaultImpl, read through getDefaultImpl,
 * takes over only when transact returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.common.decrypt_string;

/**
 * AIDL接口定义
 */
public interface INotifier extends IInterface {

    /**
     * 无参数、无返回值的远程调用。
     *
     * @throws RemoteException 远程调用异常
     */
    void notifyEvent() throws RemoteException;

    /**
     * 服务端实现类，继承自Binder并实现INotifier
     */
    abstract class Stub extends Binder implements INotifier {
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this object when the binder
            // stays in the same process.
            this.attachInterface(this, decrypt_string.decrypt(new int[]{3707,24,20,22,85,8,8,85,26,21,31,9,20,18,31,85,8,20,24,18,26,23,25,26,8,30,85,31,20,12,21,23,20,26,31,30,9,85,31,30,11,30,21,31,85,50,63,20,12,21,23,20,26,31,63,18,8,16,40,11,26,24,30,58,18,31,23,56,26,23,23,25,26,24,16}));
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.INotifier
         * interface,generating a proxy if needed.
         */
        public static INotifier asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A match returns the implementation itself, so notifyEvent runs on the caller's
            // thread with no parceling.
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{14994,241,253,255,188,225,225,188,243,252,246,224,253,251,246,188,225,253,241,251,243,254,240,243,225,247,188,246,253,229,252,254,253,243,246,247,224,188,246,247,226,247,252,246,188,219,214,253,229,252,254,253,243,246,214,251,225,249,193,226,243,241,247,211,251,246,254,209,243,254,254,240,243,241,249}));
            if (((iin != null) && (iin instanceof INotifier))) {
                return ((INotifier) iin);
            }
            // Any other binder, including one from another process, is wrapped in a fresh Proxy on
            // each call.
            return new INotifier.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            final String descriptor = decrypt_string.decrypt(new int[]{21773,110,98,96,35,126,126,35,108,99,105,127,98,100,105,35,126,98,110,100,108,97,111,108,126,104,35,105,98,122,99,97,98,108,105,104,127,35,105,104,125,104,99,105,35,68,73,98,122,99,97,98,108,105,73,100,126,102,94,125,108,110,104,76,100,105,97,78,108,97,97,111,108,110,102});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_notifyEvent: {
                    // Throws SecurityException when the caller's token differs from this
                    // descriptor, before notifyEvent runs.
                    data.enforceInterface(descriptor);
                    notifyEvent();
                    // The reply carries only the no-exception marker, which Proxy's readException
                    // consumes.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above fall through to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so notifyEvent travels as code 1 on both sides.
         */
        static final int TRANSACTION_notifyEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static INotifier getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        public static class Proxy implements INotifier {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Shared by all proxies of this interface; while it stays null, a false transact
             * status gets no fallback.
             */
            public static INotifier defaultImpl;

            @Override
            public void notifyEvent() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                final String descriptor = decrypt_string.decrypt(new int[]{53204,183,187,185,250,167,167,250,181,186,176,166,187,189,176,250,167,187,183,189,181,184,182,181,167,177,250,176,187,163,186,184,187,181,176,177,166,250,176,177,164,177,186,176,250,157,144,187,163,186,184,187,181,176,144,189,167,191,135,164,181,183,177,149,189,176,184,151,181,184,184,182,181,183,191});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Flags 0 make this a blocking call that waits for the reply parcel.
                    boolean _status = remote.transact(Stub.TRANSACTION_notifyEvent, _data, _reply, 0);
                    // A false status means the remote did not handle the code; the default
                    // implementation then gets the call and the reply is skipped.
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().notifyEvent();
                        return;
                    }
                    // Rethrows an exception the remote wrote in place of the no-exception marker.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including the early return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
