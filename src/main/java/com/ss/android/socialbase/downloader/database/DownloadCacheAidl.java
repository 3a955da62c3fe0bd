/*
 * Defines a binder contract for a store of download records and chunks, with both ends of its
 * transport. A caller gets a DownloadCacheAidl from asInterface. If the binder lives in the same
 * process, that is the store itself and every call is a plain method call on shared objects.
 * Otherwise it is a Proxy that writes the interface token and the arguments into a Parcel, sends
 * them with a fixed transaction code and blocks for the reply. On the store side,
 * BinderStub.onTransact matches the code, reads the arguments in the same order, calls the
 * subclass's implementation and writes a no-exception header followed by the result. The code
 * numbers and the per-code field order are the whole contract, so any change to a method must be
 * made identically in its Proxy method and its onTransact case.
 */
package com.ss.android.socialbase.downloader.database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Binder interface of the record store served by SqlDownloadCacheService (database.AsyncChunkWriter)
 * to DownloadCacheClient: the store itself in its own process, a proxy over the binder elsewhere.
 */
public interface DownloadCacheAidl extends IInterface {
    /**
     * Written at the head of every proxy call and checked by enforceInterface in each numbered
     * case. It is also the answer to INTERFACE_TRANSACTION and the key for attachInterface and
     * queryLocalInterface. Both processes must carry the same string, or every call is rejected
     * and asInterface never finds the local store.
     */
    String DESCRIPTOR = "com.ss.android.socialbase.downloader.database.DownloadCacheAidl";

    /** Loads every record and hands the maps to the callback. */
    void setInitCallback(MapCallback callback) throws RemoteException;

    /** Writes out what is pending. */
    void flush() throws RemoteException;

    /**
     * Sent as transaction 3 with the id as an int. A null result comes back as a lone 0 flag, so a
     * remote caller sees null exactly when the store returned null.
     */
    DownloadInfo getDownloadInfo(int downloadId) throws RemoteException;

    /**
     * Transaction 4. Across processes the caller receives a new list of records rebuilt from the
     * reply, so edits to it do not reach the store. In the same process asInterface hands back the
     * store itself, and the list is whatever the store returns.
     */
    List<DownloadInfo> getDownloadInfoList(String url) throws RemoteException;

    /**
     * Transactions 5, 6 and 7 carry only the mimeType string, which may be null, and return their
     * list the same way as getDownloadInfoList.
     */
    List<DownloadInfo> getFailedDownloadInfoList(String mimeType) throws RemoteException;

    List<DownloadInfo> getSuccessfulDownloadInfoList(String mimeType) throws RemoteException;

    List<DownloadInfo> getUnfinishedDownloadInfoList(String mimeType) throws RemoteException;

    /**
     * Transaction 8 sends nothing besides the interface token.
     */
    List<DownloadInfo> getAllDownloadInfo() throws RemoteException;

    /**
     * Transaction 9. The chunks return as a typed list rebuilt with DownloadChunk.CREATOR.
     */
    List<DownloadChunk> getDownloadChunks(int downloadId) throws RemoteException;

    /**
     * Transaction 10. The reply holds only the exception header, so the caller learns nothing of
     * whether any chunk existed.
     */
    void removeAllDownloadChunks(int id) throws RemoteException;

    /**
     * Transactions 11 and 12 send the chunk behind a 0/1 null flag, so a null chunk reaches the
     * store as null instead of failing in the proxy.
     */
    void addDownloadChunk(DownloadChunk downloadChunk) throws RemoteException;

    void addSubDownloadChunk(DownloadChunk downloadChunk) throws RemoteException;

    /**
     * Transaction 13. The four arguments travel as three ints and a long, in exactly this order.
     */
    void updateSubDownloadChunk(int id, int chunkIndex, int hostChunkIndex, long currentOffset) throws RemoteException;

    void updateDownloadChunk(int id, int chunkIndex, long currentOffset) throws RemoteException;

    /**
     * Transaction 15. Unlike updateSubDownloadChunk, the last argument is an int index instead of
     * a long offset.
     */
    void updateSubDownloadChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException;

    /**
     * Transaction 16. Returns the record after the change, or null through the 0 flag.
     */
    DownloadInfo updateChunkCount(int id, int chunkCount) throws RemoteException;

    /**
     * Transaction 17. The record crosses behind a null flag, so a null info reaches the store as
     * null.
     */
    boolean updateDownloadInfo(DownloadInfo info) throws RemoteException;

    /**
     * Transactions 18 and 19 send only the id and get back a boolean encoded as an int.
     */
    boolean removeDownloadInfo(int id) throws RemoteException;

    boolean removeDownloadTaskData(int id) throws RemoteException;

    /**
     * Transaction 20, with no arguments and no result.
     */
    void clearData() throws RemoteException;

    /**
     * Transactions 21 to 29 each send the id first, then any byte counts as longs, and return the
     * updated record behind a null flag.
     */
    DownloadInfo onTaskRetry(int id) throws RemoteException;

    /**
     * Transaction 22, the only lifecycle call that also carries strings.
     */
    DownloadInfo onTaskConnected(int id, long totalBytes, String eTag, String name) throws RemoteException;

    DownloadInfo onTaskProgress(int id, long curBytes) throws RemoteException;

    DownloadInfo onTaskError(int id, long curBytes) throws RemoteException;

    DownloadInfo onTaskPrepare(int id) throws RemoteException;

    DownloadInfo onTaskCompleted(int id, long totalBytes) throws RemoteException;

    DownloadInfo onTaskPause(int id, long curBytes) throws RemoteException;

    DownloadInfo onTaskIntercept(int id) throws RemoteException;

    DownloadInfo onTaskStart(int id) throws RemoteException;

    /**
     * Transactions 30 and 31 take no arguments and answer with an int flag.
     */
    boolean isCacheSynced() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    /**
     * Transaction 32. The record goes behind a null flag as in updateDownloadInfo, but nothing is
     * returned.
     */
    void syncDownloadInfo(DownloadInfo info) throws RemoteException;

    /**
     * Transactions 33 and 34 send the id and then the whole chunk list as a typed list. Across
     * processes the store receives copies, not the caller's chunk objects.
     */
    void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList) throws RemoteException;

    void syncSubDownloadChunks(int downloadId, List<DownloadChunk> chunkList) throws RemoteException;

    /**
     * Base class for the concrete store. Extending Binder makes the store itself the binder that
     * is handed out, and onTransact turns each incoming transaction into a call on the abstract
     * methods the subclass implements.
     */
    abstract class BinderStub extends Binder implements DownloadCacheAidl {
        public BinderStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it, inside its
            // own process, returns it. Without this, asInterface would wrap even a local store in
            // a Proxy and marshal every call.
            attachInterface(this, DESCRIPTOR);
        }

        /** The store itself in this process, else a proxy that sends each call over the binder. */
        public static DownloadCacheAidl asInterface(IBinder binder) {
            // A null binder yields null, not a proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            // Returns the attached object only when the binder lives in this process. For a binder
            // from another process it returns null, and the Proxy path below is taken.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also rejects a local object attached under this descriptor that
            // does not implement the interface.
            if (local instanceof DownloadCacheAidl) {
                return (DownloadCacheAidl) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Encodes a nullable parcelable as an int flag followed by its fields: null becomes a
         * single 0, any other value a 1 followed by what writeToParcel writes. Every reader of
         * such a value reads the flag first and calls CREATOR.createFromParcel only when it is
         * non-zero, so writer and reader must stay paired.
         */
        static void writeParcelable(Parcel parcel, Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each numbered case reads its arguments in the order the proxy wrote them, calls the
            // store, writes the no-exception header and then any result. It returns true to mark
            // the code as handled.
            switch (code) {
                // Answers the platform's descriptor query with DESCRIPTOR. This case reads nothing
                // from data.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Reads the leading token and throws SecurityException when it differs from
                    // DESCRIPTOR. It also moves past the token, so the reads that follow start at
                    // the first argument.
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder object, the counterpart of the proxy's
                    // writeStrongBinder. It is turned back into a MapCallback before the store
                    // sees it.
                    MapCallback callback = MapCallback.BinderStub.asInterface(data.readStrongBinder());
                    setInitCallback(callback);
                    // The header must come before any result, because the proxy's readException
                    // consumes it before reading the value.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    flush();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int downloadId = data.readInt();
                    // The store's result is written after the header through writeParcelable, so a
                    // null record becomes a single 0 flag.
                    DownloadInfo result = getDownloadInfo(downloadId);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    List<DownloadInfo> result = getDownloadInfoList(url);
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element behind its own
                    // null flag. A null list is written as a count of -1, which
                    // createTypedArrayList on the proxy side turns back into null.
                    reply.writeTypedList(result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String mimeType = data.readString();
                    List<DownloadInfo> result = getFailedDownloadInfoList(mimeType);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    String mimeType = data.readString();
                    List<DownloadInfo> result = getSuccessfulDownloadInfoList(mimeType);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    String mimeType = data.readString();
                    List<DownloadInfo> result = getUnfinishedDownloadInfoList(mimeType);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing besides the token is read before the store is queried.
                    List<DownloadInfo> result = getAllDownloadInfo();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    int downloadId = data.readInt();
                    List<DownloadChunk> result = getDownloadChunks(downloadId);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    removeAllDownloadChunks(id);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the flag that writeParcelable put in front of the chunk. A 0 flag
                    // gives null, and no chunk fields are read.
                    DownloadChunk downloadChunk = data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null;
                    addDownloadChunk(downloadChunk);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadChunk downloadChunk = data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null;
                    addSubDownloadChunk(downloadChunk);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    // These reads must follow the proxy's writes exactly, because a Parcel holds
                    // values without names. For id 7, chunk 2, host chunk 0 and offset 4096, the
                    // proxy writes 7, 2, 0 and then the long. Reading the long earlier would
                    // instead take the bytes of two ints.
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    int hostChunkIndex = data.readInt();
                    long currentOffset = data.readLong();
                    updateSubDownloadChunk(id, chunkIndex, hostChunkIndex, currentOffset);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    // Unlike case 13 there is no host index, so only two ints precede the long.
                    long currentOffset = data.readLong();
                    updateDownloadChunk(id, chunkIndex, currentOffset);
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkIndex = data.readInt();
                    int hostChunkIndex = data.readInt();
                    // The fourth int is the new index. All four share one type, so a swap between
                    // proxy and stub would pass unnoticed and only mix up the indexes.
                    int newChunkIndex = data.readInt();
                    updateSubDownloadChunkIndex(id, chunkIndex, hostChunkIndex, newChunkIndex);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int chunkCount = data.readInt();
                    DownloadInfo result = updateChunkCount(id, chunkCount);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = updateDownloadInfo(info);
                    reply.writeNoException();
                    // The boolean travels as an int: 1 for true, 0 for false.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean result = removeDownloadInfo(id);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    boolean result = removeDownloadTaskData(id);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    clearData();
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo result = onTaskRetry(id);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    // Mixed types are read in the proxy's order: the id int, the total long, then
                    // the two strings, either of which may be null.
                    long totalBytes = data.readLong();
                    String eTag = data.readString();
                    String name = data.readString();
                    DownloadInfo result = onTaskConnected(id, totalBytes, eTag, name);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long curBytes = data.readLong();
                    DownloadInfo result = onTaskProgress(id, curBytes);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long curBytes = data.readLong();
                    DownloadInfo result = onTaskError(id, curBytes);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo result = onTaskPrepare(id);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long totalBytes = data.readLong();
                    DownloadInfo result = onTaskCompleted(id, totalBytes);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    long curBytes = data.readLong();
                    DownloadInfo result = onTaskPause(id, curBytes);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo result = onTaskIntercept(id);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    DownloadInfo result = onTaskStart(id);
                    reply.writeNoException();
                    writeParcelable(reply, result);
                    return true;
                }
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isCacheSynced();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isInitialized();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read with the same flag layout as case 17, but nothing follows the header in
                    // the reply.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    syncDownloadInfo(info);
                    reply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    int downloadId = data.readInt();
                    // Builds a new list from the count the proxy wrote, creating each chunk
                    // through DownloadChunk.CREATOR after its own flag. A list sent as null is
                    // read back as null.
                    List<DownloadChunk> chunkList = data.createTypedArrayList(DownloadChunk.CREATOR);
                    syncDownloadChunks(downloadId, chunkList);
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    int downloadId = data.readInt();
                    List<DownloadChunk> chunkList = data.createTypedArrayList(DownloadChunk.CREATOR);
                    syncSubDownloadChunks(downloadId, chunkList);
                    reply.writeNoException();
                    return true;
                }
                // Codes outside 1 to 34 go to Binder's own handling, which covers the platform's
                // reserved codes and returns false for anything else.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** Client side: each call is one transaction, in the order of the interface's methods. */
        static class Proxy implements DownloadCacheAidl {
            /**
             * The binder of the store in the other process; every call is sent through it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy, so passing this interface on to
                // another process still refers to the same store.
                return remote;
            }

            @Override
            public void setInitCallback(MapCallback callback) throws RemoteException {
                // Both parcels come from the platform's pool. They go back to it in the finally
                // block, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder instead of failing on asBinder.
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    // Flag 0 makes the call synchronous: the calling thread waits here until the
                    // store's onTransact has filled the reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side recorded in the reply. On success it
                    // consumes the no-exception header, so the next read is the result.
                    reply.readException();
                } finally {
                    // Results must be read before these recycles. A return inside try is evaluated
                    // before finally runs, so the methods that return a value read it in time.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo getDownloadInfo(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Reads the flag written by writeParcelable on the stub side and builds the
                    // record only when it is non-zero.
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getDownloadInfoList(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    // Creates a new list from the reply. The records are copies, so changing them
                    // does not touch the store.
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getFailedDownloadInfoList(String mimeType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(mimeType);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getSuccessfulDownloadInfoList(String mimeType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(mimeType);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getUnfinishedDownloadInfoList(String mimeType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(mimeType);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getAllDownloadInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the store decides what every record means.
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadChunk> getDownloadChunks(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    // Same typed-list decoding as the record lists, using DownloadChunk.CREATOR.
                    return reply.createTypedArrayList(DownloadChunk.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeAllDownloadChunks(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addDownloadChunk(DownloadChunk downloadChunk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the chunk behind a 0/1 flag, which case 11 of onTransact reads back.
                    writeParcelable(data, downloadChunk);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addSubDownloadChunk(DownloadChunk downloadChunk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as addDownloadChunk. Only the transaction code tells the store
                    // which kind of chunk it receives.
                    writeParcelable(data, downloadChunk);
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSubDownloadChunk(int id, int chunkIndex, int hostChunkIndex, long currentOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The write order here fixes the read order in case 13 of onTransact.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(chunkIndex);
                    data.writeInt(hostChunkIndex);
                    data.writeLong(currentOffset);
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateDownloadChunk(int id, int chunkIndex, long currentOffset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(chunkIndex);
                    // Only two ints precede the long, matching case 14.
                    data.writeLong(currentOffset);
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSubDownloadChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(chunkIndex);
                    data.writeInt(hostChunkIndex);
                    // The new index goes last, matching the fourth readInt in case 15.
                    data.writeInt(newChunkIndex);
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo updateChunkCount(int id, int chunkCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(chunkCount);
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                    // A 0 flag means the store returned null.
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean updateDownloadInfo(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, info);
                    remote.transact(17, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, matching the 1 the stub writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean removeDownloadInfo(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(18, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean removeDownloadTaskData(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(19, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskRetry(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(21, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskConnected(int id, long totalBytes, String eTag, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // The long follows the id and precedes both strings, the order in which case
                    // 22 reads them.
                    data.writeLong(totalBytes);
                    data.writeString(eTag);
                    data.writeString(name);
                    remote.transact(22, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskProgress(int id, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // The byte count is written as a long, so values beyond the int range survive
                    // the trip.
                    data.writeLong(curBytes);
                    remote.transact(23, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskError(int id, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeLong(curBytes);
                    remote.transact(24, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskPrepare(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(25, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskCompleted(int id, long totalBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // The total is a long, read back with readLong in case 26.
                    data.writeLong(totalBytes);
                    remote.transact(26, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskPause(int id, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeLong(curBytes);
                    remote.transact(27, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskIntercept(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(28, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo onTaskStart(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(29, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCacheSynced() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(30, data, reply, 0);
                    reply.readException();
                    // Decoded like the other boolean results, with a non-zero int meaning true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(31, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void syncDownloadInfo(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent behind a null flag; the reply holds only the exception header.
                    writeParcelable(data, info);
                    remote.transact(32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    // A null list is written as a count of -1. Any other list is written as its
                    // count followed by each chunk behind its own flag.
                    data.writeTypedList(chunkList);
                    remote.transact(33, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void syncSubDownloadChunks(int downloadId, List<DownloadChunk> chunkList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    // Identical encoding to syncDownloadChunks. Only the code differs, so the
                    // store tells the two lists apart by transaction number alone.
                    data.writeTypedList(chunkList);
                    remote.transact(34, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
