/*
 * Keeps download records, chunk lists and segment maps in three SparseArrays keyed by download id.
 * Lookups and changes of the arrays inside its methods synchronize on this instance. getInfoMap
 * and getChunkMap, however, return the live arrays, which callers then use without that lock.
 * Chunk and segment reads return copied collections, and syncs store copies, yet the DownloadInfo,
 * DownloadChunk and Segment objects inside are shared and changed in place. Status hooks look up a
 * record, set a numeric status plus byte counts, and return the record, or null for an unknown id.
 */
package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.pool.Segment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache of download records, their chunks and the segment maps of the segmented
 * downloader. DownloadInfoManager keeps it in step with the persistent store.
 */
public class DataStore implements DownloadBinderProvider {
    /**
     * Holds one record per id; a later updateDownloadInfo with the same id replaces the earlier
     * one.
     */
    private final SparseArray<DownloadInfo> infoMap = new SparseArray<>();
    /**
     * Holds the top-level chunks of each id, each chunk index at most once. Child chunks live in
     * their host chunk's children list, not here.
     */
    private final SparseArray<List<DownloadChunk>> chunkMap = new SparseArray<>();
    /**
     * Holds one segment map per id. updateSegments replaces it as a whole.
     */
    private final SparseArray<Map<Long, Segment>> segmentMap = new SparseArray<>();

    /**
     * The live array; changes made through it bypass this instance's lock.
     */
    public SparseArray<DownloadInfo> getInfoMap() {
        return infoMap;
    }

    public SparseArray<List<DownloadChunk>> getChunkMap() {
        return chunkMap;
    }

    // ---- records ----

    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        synchronized (this) {
            return infoMap.get(downloadId);
        }
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        // Rejects null with false. Otherwise the record is stored under info.getId(), replacing
        // any record with that id.
        if (info == null) {
            return false;
        }
        synchronized (this) {
            infoMap.put(info.getId(), info);
        }
        return true;
    }

    @Override
    public void syncDownloadInfo(DownloadInfo info) {
        // Nothing beyond the in-memory store needs syncing here, so this is the same as an update.
        updateDownloadInfo(info);
    }

    @Override
    public boolean removeDownloadInfo(int id) {
        synchronized (this) {
            // Drops only the record; chunks and segments stay. It returns true even when the id
            // was absent.
            infoMap.remove(id);
        }
        return true;
    }

    @Override
    public boolean removeDownloadTaskData(int id) {
        // Drops the record, its chunks and its segments together, returning true whether or not
        // any existed.
        synchronized (this) {
            infoMap.remove(id);
            chunkMap.remove(id);
            segmentMap.remove(id);
        }
        return true;
    }

    @Override
    public void clearData() {
        synchronized (this) {
            infoMap.clear();
            chunkMap.clear();
            segmentMap.clear();
        }
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        List<DownloadInfo> result = new ArrayList<>();
        synchronized (this) {
            // Null values are skipped. The order follows the SparseArray's ascending ids.
            for (int i = 0; i < infoMap.size(); i++) {
                if (infoMap.valueAt(i) != null) {
                    result.add(infoMap.valueAt(i));
                }
            }
        }
        return result;
    }

    /** The records of a URL. */
    @Override
    public List<DownloadInfo> getDownloadInfoList(String url) {
        List<DownloadInfo> result = new ArrayList<>();
        // Filters a snapshot, so no lock is held while comparing. A null url matches nothing.
        for (DownloadInfo info : getAllDownloadInfo()) {
            if (url != null && url.equals(info.getUrl())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * kind 0 keeps real status -1 (failed), kind 1 keeps -3 (completed) and kind 2 keeps anything
     * else. A record with real status -2, for example, appears only in the unfinished list. Only a
     * null mimeType matches every record; an empty string matches only records whose MIME type is
     * empty.
     */
    private List<DownloadInfo> withMimeType(String mimeType, int kind) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : getAllDownloadInfo()) {
            if (mimeType != null && !mimeType.equals(info.getMimeType())) {
                continue;
            }
            int status = info.getRealStatus();
            boolean match = kind == 0 ? status == -1 : kind == 1 ? status == -3 : status != -3;
            if (match) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfoList(String mimeType) {
        return withMimeType(mimeType, 0);
    }

    @Override
    public List<DownloadInfo> getSuccessfulDownloadInfoList(String mimeType) {
        return withMimeType(mimeType, 1);
    }

    @Override
    public List<DownloadInfo> getUnfinishedDownloadInfoList(String mimeType) {
        return withMimeType(mimeType, 2);
    }

    @Override
    public DownloadInfo updateChunkCount(int id, int chunkCount) {
        // Changes the record in place and outside the lock. It returns null for an unknown id.
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            info.setChunkCount(chunkCount);
        }
        return info;
    }

    // ---- status transitions ----

    private DownloadInfo setStatus(int id, int status) {
        // Shared by every status hook below. An unknown id changes nothing and yields null.
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            info.setStatus(status);
        }
        return info;
    }

    @Override
    public DownloadInfo onTaskPrepare(int id) {
        // The hooks set these statuses: prepare 1, start 2, connected 3, progress 4, retry 5,
        // pause -2, error -1, completed -3, intercept -7. Downloader treats -3 as success.
        return setStatus(id, 1);
    }

    @Override
    public DownloadInfo onTaskStart(int id) {
        return setStatus(id, 2);
    }

    @Override
    public DownloadInfo onTaskConnected(int id, long totalBytes, String eTag, String name) {
        DownloadInfo info = setStatus(id, 3);
        if (info != null) {
            // Total bytes and eTag are overwritten on every connect, even with a null eTag.
            info.setTotalBytes(totalBytes);
            info.seteTag(eTag);
            // A name from the connection fills in only a missing or empty name; an existing name
            // is kept.
            if (name != null && name.length() > 0 && (info.getName() == null || info.getName().length() == 0)) {
                info.setName(name);
            }
        }
        return info;
    }

    @Override
    public DownloadInfo onTaskProgress(int id, long curBytes) {
        DownloadInfo info = setStatus(id, 4);
        if (info != null) {
            // Progress sets only the current bytes; the total stays as set on connect.
            info.setCurBytes(curBytes);
        }
        return info;
    }

    @Override
    public DownloadInfo onTaskRetry(int id) {
        return setStatus(id, 5);
    }

    @Override
    public DownloadInfo onTaskPause(int id, long curBytes) {
        DownloadInfo info = setStatus(id, -2);
        if (info != null) {
            info.setCurBytes(curBytes);
        }
        return info;
    }

    @Override
    public DownloadInfo onTaskError(int id, long curBytes) {
        DownloadInfo info = setStatus(id, -1);
        if (info != null) {
            info.setCurBytes(curBytes);
            // Both error and completion clear firstDownload; pause leaves it as it is.
            info.setFirstDownload(false);
        }
        return info;
    }

    @Override
    public DownloadInfo onTaskCompleted(int id, long totalBytes) {
        DownloadInfo info = setStatus(id, -3);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            // Completion makes current bytes equal the total, so a 1048576-byte file ends with
            // curBytes 1048576.
            info.setCurBytes(totalBytes);
            info.setFirstDownload(false);
        }
        return info;
    }

    @Override
    public DownloadInfo onTaskIntercept(int id) {
        return setStatus(id, -7);
    }

    // ---- chunks ----

    @Override
    public List<DownloadChunk> getDownloadChunks(int downloadId) {
        synchronized (this) {
            List<DownloadChunk> chunks = chunkMap.get(downloadId);
            // Returns a copy of the list, but the chunks inside are the stored objects. The result
            // is null when no chunk was recorded for the id.
            return chunks == null ? null : new ArrayList<>(chunks);
        }
    }

    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        if (chunk == null) {
            return;
        }
        synchronized (this) {
            List<DownloadChunk> chunks = chunkMap.get(chunk.getDownloadId());
            if (chunks == null) {
                // The list for an id is created on its first chunk.
                chunks = new ArrayList<>();
                chunkMap.put(chunk.getDownloadId(), chunks);
            }
            // A chunk with an index already present replaces the old one in the same position;
            // otherwise it is appended. With indexes [0, 1], adding index 1 replaces the second
            // entry and adding index 2 appends.
            for (int i = 0; i < chunks.size(); i++) {
                if (chunks.get(i).getChunkIndex() == chunk.getChunkIndex()) {
                    chunks.set(i, chunk);
                    return;
                }
            }
            chunks.add(chunk);
        }
    }

    /** A child chunk: it is kept under its host chunk. */
    @Override
    public void addSubDownloadChunk(DownloadChunk chunk) {
        if (chunk == null) {
            return;
        }
        // The host is the top-level chunk whose index equals this chunk's getStatus() value. When
        // none matches, the chunk is stored as a top-level chunk instead.
        DownloadChunk host = findChunk(chunk.getDownloadId(), chunk.getStatus());
        if (host == null) {
            addDownloadChunk(chunk);
            return;
        }
        synchronized (this) {
            List<DownloadChunk> children = host.getChildren();
            if (children == null) {
                children = new ArrayList<>();
                host.setChildren(children);
            }
            // A child already present by equals is not added twice.
            if (!children.contains(chunk)) {
                children.add(chunk);
            }
        }
    }

    /**
     * Scans only the top-level list of the id; children are not searched.
     */
    private DownloadChunk findChunk(int id, int chunkIndex) {
        synchronized (this) {
            List<DownloadChunk> chunks = chunkMap.get(id);
            if (chunks != null) {
                for (DownloadChunk chunk : chunks) {
                    if (chunk.getChunkIndex() == chunkIndex) {
                        return chunk;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The host is found under the lock, but its children are walked after the lock is released.
     */
    private DownloadChunk findSubChunk(int id, int chunkIndex, int hostChunkIndex) {
        DownloadChunk host = findChunk(id, hostChunkIndex);
        if (host != null && host.getChildren() != null) {
            for (DownloadChunk child : host.getChildren()) {
                if (child.getChunkIndex() == chunkIndex) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void updateDownloadChunk(int id, int chunkIndex, long currentOffset) {
        DownloadChunk chunk = findChunk(id, chunkIndex);
        if (chunk != null) {
            chunk.setCurrentOffset(currentOffset);
        }
    }

    @Override
    public void updateSubDownloadChunk(int id, int chunkIndex, int hostChunkIndex, long currentOffset) {
        DownloadChunk chunk = findSubChunk(id, chunkIndex, hostChunkIndex);
        if (chunk != null) {
            chunk.setCurrentOffset(currentOffset);
        } else {
            updateDownloadChunk(id, chunkIndex, currentOffset);
        }
    }

    @Override
    public void updateSubDownloadChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        DownloadChunk chunk = findSubChunk(id, chunkIndex, hostChunkIndex);
        if (chunk != null) {
            // Only a child is renumbered; there is no top-level fallback here.
            chunk.setChunkIndex(newChunkIndex);
        }
    }

    @Override
    public void removeAllDownloadChunks(int id) {
        synchronized (this) {
            // Removes the chunk list only; the record and segments stay.
            chunkMap.remove(id);
        }
    }

    @Override
    public void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        synchronized (this) {
            // A null list clears the id's chunks. Otherwise a copy is stored, so later changes to
            // the caller's list do not reach the store.
            if (chunkList == null) {
                chunkMap.remove(downloadId);
            } else {
                chunkMap.put(downloadId, new ArrayList<>(chunkList));
            }
        }
    }

    @Override
    public void syncSubDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        // The given list replaces the whole top-level list of the id, exactly as
        // syncDownloadChunks does.
        syncDownloadChunks(downloadId, chunkList);
    }

    // ---- segments ----

    @Override
    public List<Segment> getSegments(int id) {
        Map<Long, Segment> map = getSegmentMap(id);
        // The values come from a copy of the map, in HashMap order, which has no set sequence.
        return map == null ? null : new ArrayList<>(map.values());
    }

    @Override
    public Map<Long, Segment> getSegmentMap(int id) {
        synchronized (this) {
            Map<Long, Segment> map = segmentMap.get(id);
            // A shallow copy: the Segment objects are the stored ones.
            return map == null ? null : new HashMap<>(map);
        }
    }

    @Override
    public boolean updateSegments(int id, Map<Long, Segment> snapshot) {
        synchronized (this) {
            // A null snapshot removes the id's map; otherwise a copy is stored. The method returns
            // true either way.
            if (snapshot == null) {
                segmentMap.remove(id);
            } else {
                segmentMap.put(id, new HashMap<>(snapshot));
            }
        }
        return true;
    }

    @Override
    public void removeSegments(int id) {
        synchronized (this) {
            segmentMap.remove(id);
        }
    }

    @Override
    public boolean isCacheSynced() {
        // Nothing here loads data asynchronously, so this and isInitialized report true from the
        // start.
        return true;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }
}
