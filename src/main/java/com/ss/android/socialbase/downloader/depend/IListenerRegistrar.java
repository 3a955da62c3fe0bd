/*
 * Defines a Binder interface with one call that hands an IStringListService object to the other
 * side and gets a boolean back. Stub.asInterface turns an IBinder into either the in-process
 * implementation or a Proxy. Proxy.registerListener writes the descriptor token and the listener's
 * binder into a Parcel and sends them under TRANSACTION_registerListener. On the receiving side,
 * Stub.onTransact checks the token, rebuilds the listener through
 * IStringListService.Stub.asInterface, calls the subclass's registerListener and writes the result
 * as an int. Proxy.defaultImpl, read through getDefaultImpl, is used only when the remote transact
 * returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.common.decrypt_string;

/**
 * 用于将 IStringListService 传给远端的接口。
 */
public interface IListenerRegistrar extends IInterface {
    /**
     * 向远端注册监听器
     *
     * @param listener 要注册的字符串列表监听器
     * @return 远端返回的布尔结果
     * @throws RemoteException 远程调用异常
     */
    boolean registerListener(IStringListService listener) throws RemoteException;

    /**
     * 服务端实现类，继承自Binder并实现IListenerRegistrar
     */
    abstract class Stub extends Binder implements IListenerRegistrar {
        /**
         * Attaching the descriptor lets queryLocalInterface on this same binder return this
         * object, so in-process callers skip parceling.
         */
        public Stub() {
            this.attachInterface(this, decrypt_string.decrypt(new int[]{17657,154,150,148,215,138,138,215,152,151,157,139,150,144,157,215,138,150,154,144,152,149,155,152,138,156,215,157,150,142,151,149,150,152,157,156,139,215,157,156,137,156,151,157,215,176,189,150,142,151,149,150,152,157,191,150,139,155,144,157,157,156,151,184,144,157,149,177,152,151,157,149,156,139}));
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.IListenerRegistrar
         * interface,generating a proxy if needed.
         */
        public static IListenerRegistrar asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must null-check the
            // result.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process and was attached with a matching descriptor,
            // the local object comes back and calls become plain method calls.
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{8660,183,187,185,250,167,167,250,181,186,176,166,187,189,176,250,167,187,183,189,181,184,182,181,167,177,250,176,187,163,186,184,187,181,176,177,166,250,176,177,164,177,186,176,250,157,144,187,163,186,184,187,181,176,146,187,166,182,189,176,176,177,186,149,189,176,184,156,181,186,176,184,177,166}));
            if (((iin != null) && (iin instanceof IListenerRegistrar))) {
                return ((IListenerRegistrar) iin);
            }
            // Otherwise the binder is wrapped in a new Proxy on every asInterface call, and each
            // method call is marshalled through it.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            final String descriptor = decrypt_string.decrypt(new int[]{24018,177,189,191,252,161,161,252,179,188,182,160,189,187,182,252,161,189,177,187,179,190,176,179,161,183,252,182,189,165,188,190,189,179,182,183,160,252,182,183,162,183,188,182,252,155,150,189,165,188,190,189,179,182,148,189,160,176,187,182,182,183,188,147,187,182,190,154,179,188,182,190,183,160});
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering it lets the
                // other side learn which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    // Reads the token written by Proxy's writeInterfaceToken and throws
                    // SecurityException on a mismatch, so both sides must use the same descriptor.
                    data.enforceInterface(descriptor);
                    IStringListService _arg0;
                    // The listener arrives as a raw binder and is wrapped the same way asInterface
                    // does it; a null binder sent by the proxy becomes a null listener here.
                    _arg0 = IStringListService.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerListener(_arg0);
                    reply.writeNoException();
                    // Booleans travel as ints: true is written as 1 and false as 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Unhandled codes go to Binder.onTransact, which returns false for them; that false is
            // what makes the proxy try defaultImpl.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Both sides must agree on this code; FIRST_CALL_TRANSACTION is 1, so registerListener
         * uses code 1.
         */
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static IListenerRegistrar getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static class Proxy implements IListenerRegistrar {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Static, so one value is shared by every Proxy of this interface; when non-null it
             * receives calls whose transact returned false.
             */
            public static IListenerRegistrar defaultImpl;

            @Override
            public boolean registerListener(IStringListService listener) throws RemoteException {
                // Both parcels come from the framework pool and are handed back in the finally
                // block, even if transact or readException throws.
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                final String descriptor = decrypt_string.decrypt(new int[]{42197,182,186,184,251,166,166,251,180,187,177,167,186,188,177,251,166,186,182,188,180,185,183,180,166,176,251,177,186,162,187,185,186,180,177,176,167,251,177,176,165,176,187,177,251,156,145,186,162,187,185,186,180,177,147,186,167,183,188,177,177,176,187,148,188,177,185,157,180,187,177,185,176,167});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Only the listener's binder is sent; a null listener is written as a null
                    // binder.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean _status = remote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    // A false status means the remote did not handle the code; with a defaultImpl
                    // set, the call is redone locally and the reply is never read.
                    if ((!_status && (getDefaultImpl() != null))) {
                        return getDefaultImpl().registerListener(listener);
                    }
                    // Rethrows an exception the remote recorded in the reply; after a no-exception
                    // marker it returns and the int result follows.
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 written by onTransact.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
