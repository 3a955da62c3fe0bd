/*
 * Defines a Binder interface with two calls: one sends a list of strings to the other side, the
 * other asks it for a boolean. Proxy methods write the descriptor token plus any arguments and
 * send them under their own transaction codes. Stub.onTransact dispatches on that code, checks the
 * token, unpacks the list with createStringArrayList and calls the subclass's method. The codes
 * are numbered against declaration order, so the constants, not method order, decide the wire
 * mapping. Stub.asInterface returns the attached local object when found, else a Proxy, and the
 * shared Proxy.defaultImpl is used only when transact returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.List;

/**
 * 传递字符串列表并查询布尔状态的接口
 */
public interface IStringListService extends IInterface {

    /**
     * 远程查询
     * @return 远端返回的布尔结果
     * @throws RemoteException 远程调用异常
     */
    boolean hasPending() throws RemoteException;

    /**
     * 向远端发送字符串列表
     * @param datas 字符串列表
     * @throws RemoteException 远程调用异常
     */
    void sendStringList(List<String> datas) throws RemoteException;

    /**
     * 服务端实现类，继承自Binder并实现IStringListService
     */
    abstract class Stub extends Binder implements IStringListService {
        /**
         * Attaching the descriptor lets same-process callers get this object back from
         * asInterface.
         */
        public Stub() {
            this.attachInterface(this, decrypt_string.decrypt(new int[]{33696,195,207,205,142,211,211,142,193,206,196,210,207,201,196,142,211,207,195,201,193,204,194,193,211,197,142,196,207,215,206,204,207,193,196,197,210,142,196,197,208,197,206,196,142,233,228,207,215,206,204,207,193,196,230,207,210,194,201,196,196,197,206,225,201,196,204,227,193,204,204,194,193,195,203}));
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.IStringListService
         * interface,generating a proxy if needed.
         */
        public static IStringListService asInterface(IBinder obj) {
            // A null binder gives a null result, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // A local match means both methods are called directly and the list is passed by
            // reference, not copied through a parcel.
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{28238,45,33,35,96,61,61,96,47,32,42,60,33,39,42,96,61,33,45,39,47,34,44,47,61,43,96,42,33,57,32,34,33,47,42,43,60,96,42,43,62,43,32,42,96,7,10,33,57,32,34,33,47,42,8,33,60,44,39,42,42,43,32,15,39,42,34,13,47,34,34,44,47,45,37}));
            if (((iin != null) && (iin instanceof IStringListService))) {
                return ((IStringListService) iin);
            }
            // Remote binders are wrapped in a new Proxy each time.
            return new IStringListService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            final String descriptor = decrypt_string.decrypt(new int[]{18551,20,24,26,89,4,4,89,22,25,19,5,24,30,19,89,4,24,20,30,22,27,21,22,4,18,89,19,24,0,25,27,24,22,19,18,5,89,19,18,7,18,25,19,89,62,51,24,0,25,27,24,22,19,49,24,5,21,30,19,19,18,25,54,30,19,27,52,22,27,27,21,22,20,28});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query used to identify this interface.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_hasPending: {
                    // Throws SecurityException if the caller's token differs from this descriptor.
                    data.enforceInterface(descriptor);
                    boolean _result = this.hasPending();
                    reply.writeNoException();
                    // The boolean is written as 1 or 0 after the success marker.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendStringList: {
                    data.enforceInterface(descriptor);
                    java.util.List<java.lang.String> _arg0;
                    // Builds a new ArrayList from the parcel; a list written as null comes back
                    // null, and an empty list stays empty.
                    _arg0 = data.createStringArrayList();
                    this.sendStringList(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the three handled here fall to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so hasPending is code 2 and sendStringList is code 1;
         * changing either on one side only would route each call to the wrong method.
         */
        static final int TRANSACTION_hasPending = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_sendStringList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static IStringListService getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        public static class Proxy implements IStringListService {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Shared by all proxies; when set, it receives any call whose transact returned false.
             */
            public static IStringListService defaultImpl;

            @Override
            public void sendStringList(java.util.List<java.lang.String> datas) throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                final String descriptor = decrypt_string.decrypt(new int[]{58780,255,243,241,178,239,239,178,253,242,248,238,243,245,248,178,239,243,255,245,253,240,254,253,239,249,178,248,243,235,242,240,243,253,248,249,238,178,248,249,236,249,242,248,178,213,216,243,235,242,240,243,253,248,218,243,238,254,245,248,248,249,242,221,245,248,240,223,253,240,240,254,253,255,247});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // writeStringList writes the elements in list order, and a length of -1 for a
                    // null list, which the stub reads back as null.
                    _data.writeStringList(datas);
                    // Flags 0 make this a blocking call even though no value is returned.
                    boolean _status = remote.transact(Stub.TRANSACTION_sendStringList, _data, _reply, 0);
                    // If the remote did not handle the code, the same list goes to the default
                    // implementation and the reply is skipped.
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().sendStringList(datas);
                        return;
                    }
                    // Rethrows an exception the remote wrote in place of the success marker.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasPending() throws android.os.RemoteException {
                final android.os.Parcel _data = android.os.Parcel.obtain();
                final android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                final String descriptor = decrypt_string.decrypt(new int[]{1671,228,232,234,169,244,244,169,230,233,227,245,232,238,227,169,244,232,228,238,230,235,229,230,244,226,169,227,232,240,233,235,232,230,227,226,245,169,227,226,247,226,233,227,169,206,195,232,240,233,235,232,230,227,193,232,245,229,238,227,227,226,233,198,238,227,235,196,230,235,235,229,230,228,236});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Only the token is sent; the call waits for the reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_hasPending, _data, _reply, 0);
                    // A false status with a default implementation set returns its answer without
                    // touching the reply.
                    if ((!_status && (getDefaultImpl() != null))) {
                        return getDefaultImpl().hasPending();
                    }
                    // Any remote exception is rethrown here, before the int is read.
                    _reply.readException();
                    // Nonzero reads as true, matching the 1 or 0 written by onTransact.
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycling in finally covers the early return and thrown exceptions as well.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
