/*
 * Defines the read and write calls that every record store answers. Records can be looked up by
 * id, by URL, or as failed, successful or unfinished for a mime type. Chunk writes are keyed by
 * download id and chunk index, and sub-chunk writes also carry the index of their host chunk.
 * Segment snapshots are kept as maps from Long to Segment. The onTask* calls each take a download
 * id and return a DownloadInfo. The sync* methods push whole records or chunk lists in,
 * isInitialized and isCacheSynced report load state, and DownloadBinder adds init, which fills the
 * caller's arrays at start-up.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.pool.Segment;

import java.util.List;
import java.util.Map;

/**
 * Store of download records and chunks: the in-memory cache (impls.DataStore), the cache with
 * persistence behind it (impls.DownloadInfoManager), the SQLite store (database.AsyncChunkWriter)
 * and the client of the store in another process (database.DownloadCacheClient).
 */
public interface DownloadBinderProvider {
    List<Segment> getSegments(int id);

    DownloadInfo getDownloadInfo(int downloadId);

    List<DownloadInfo> getDownloadInfoList(String url);

    List<DownloadInfo> getFailedDownloadInfoList(String mimeType);

    List<DownloadInfo> getSuccessfulDownloadInfoList(String mimeType);

    List<DownloadInfo> getUnfinishedDownloadInfoList(String mimeType);

    List<DownloadInfo> getAllDownloadInfo();

    List<DownloadChunk> getDownloadChunks(int downloadId);

    void removeAllDownloadChunks(int id);

    void addDownloadChunk(DownloadChunk downloadChunk);

    void addSubDownloadChunk(DownloadChunk downloadChunk);

    /**
     * A sub-chunk is addressed by three keys here: the download id, its own chunk index and the
     * index of its host chunk.
     */
    void updateSubDownloadChunk(int id, int chunkIndex, int hostChunkIndex, long currentOffset);

    void updateDownloadChunk(int id, int chunkIndex, long currentOffset);

    /**
     * Same three keys as updateSubDownloadChunk, with newChunkIndex as the value written.
     */
    void updateSubDownloadChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex);

    /**
     * The snapshot has the same Long-to-Segment shape that getSegmentMap returns.
     */
    boolean updateSegments(int id, Map<Long, Segment> snapshot);

    void removeSegments(int id);

    DownloadInfo updateChunkCount(int id, int chunkCount);

    boolean updateDownloadInfo(DownloadInfo info);

    boolean removeDownloadInfo(int id);

    /**
     * Takes only an id; removeDownloadInfo takes the same argument.
     */
    boolean removeDownloadTaskData(int id);

    void clearData();

    DownloadInfo onTaskRetry(int id);

    DownloadInfo onTaskConnected(int id, long totalBytes, String eTag, String name);

    DownloadInfo onTaskProgress(int id, long curBytes);

    DownloadInfo onTaskError(int id, long curBytes);

    DownloadInfo onTaskPrepare(int id);

    DownloadInfo onTaskCompleted(int id, long totalBytes);

    DownloadInfo onTaskPause(int id, long curBytes);

    DownloadInfo onTaskIntercept(int id);

    DownloadInfo onTaskStart(int id);

    boolean isCacheSynced();

    boolean isInitialized();

    void syncDownloadInfo(DownloadInfo info);

    void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList);

    void syncSubDownloadChunks(int downloadId, List<DownloadChunk> chunkList);

    Map<Long, Segment> getSegmentMap(int id);
}
