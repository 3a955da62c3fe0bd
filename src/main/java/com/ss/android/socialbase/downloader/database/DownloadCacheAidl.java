package com.ss.android.socialbase.downloader.database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Binder interface of the record store served by SqlDownloadCacheService (database.AsyncChunkWriter)
 * to DownloadCacheClient. The stub hands out the local store; it has no cross-process proxy.
 */
public interface DownloadCacheAidl extends IInterface {
    String DESCRIPTOR = "com.ss.android.socialbase.downloader.database.DownloadCacheAidl";

    /** Loads every record and hands the maps to the callback. */
    void setInitCallback(MapCallback callback) throws RemoteException;

    /** Writes out what is pending. */
    void flush() throws RemoteException;

    DownloadInfo getDownloadInfo(int downloadId) throws RemoteException;

    List<DownloadInfo> getDownloadInfoList(String url) throws RemoteException;

    List<DownloadInfo> getFailedDownloadInfoList(String mimeType) throws RemoteException;

    List<DownloadInfo> getSuccessfulDownloadInfoList(String mimeType) throws RemoteException;

    List<DownloadInfo> getUnfinishedDownloadInfoList(String mimeType) throws RemoteException;

    List<DownloadInfo> getAllDownloadInfo() throws RemoteException;

    List<DownloadChunk> getDownloadChunks(int downloadId) throws RemoteException;

    void removeAllDownloadChunks(int id) throws RemoteException;

    void addDownloadChunk(DownloadChunk downloadChunk) throws RemoteException;

    void addSubDownloadChunk(DownloadChunk downloadChunk) throws RemoteException;

    void updateSubDownloadChunk(int id, int chunkIndex, int hostChunkIndex, long currentOffset) throws RemoteException;

    void updateDownloadChunk(int id, int chunkIndex, long currentOffset) throws RemoteException;

    void updateSubDownloadChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException;

    DownloadInfo updateChunkCount(int id, int chunkCount) throws RemoteException;

    boolean updateDownloadInfo(DownloadInfo info) throws RemoteException;

    boolean removeDownloadInfo(int id) throws RemoteException;

    boolean removeDownloadTaskData(int id) throws RemoteException;

    void clearData() throws RemoteException;

    DownloadInfo onTaskRetry(int id) throws RemoteException;

    DownloadInfo onTaskConnected(int id, long totalBytes, String eTag, String name) throws RemoteException;

    DownloadInfo onTaskProgress(int id, long curBytes) throws RemoteException;

    DownloadInfo onTaskError(int id, long curBytes) throws RemoteException;

    DownloadInfo onTaskPrepare(int id) throws RemoteException;

    DownloadInfo onTaskCompleted(int id, long totalBytes) throws RemoteException;

    DownloadInfo onTaskPause(int id, long curBytes) throws RemoteException;

    DownloadInfo onTaskIntercept(int id) throws RemoteException;

    DownloadInfo onTaskStart(int id) throws RemoteException;

    boolean isCacheSynced() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    void syncDownloadInfo(DownloadInfo info) throws RemoteException;

    void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList) throws RemoteException;

    void syncSubDownloadChunks(int downloadId, List<DownloadChunk> chunkList) throws RemoteException;

    abstract class BinderStub extends Binder implements DownloadCacheAidl {
        public BinderStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The store when the binder lives in this process, else null. */
        public static DownloadCacheAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof DownloadCacheAidl ? (DownloadCacheAidl) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
