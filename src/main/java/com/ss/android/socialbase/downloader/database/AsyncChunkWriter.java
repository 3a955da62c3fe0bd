/*
 * Stores, in one SQLite database behind the download cache binder interface, the download records,
 * their chunk rows and the JSON-encoded segment maps. Every call gets the writable database
 * through StoreHelper and runs its query or write on the caller's thread before returning. flush
 * has nothing to do, and the sync and initialization checks return true. Status methods such as
 * onTaskStart change only the named columns and then re-read the row, so callers get the stored
 * record back. Chunks are stored flat and getDownloadChunks rebuilds the root and child tree from
 * them.
 */
package com.ss.android.socialbase.downloader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadBinder;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.pool.Segment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SQLite store of download records (table downloader), their chunks (downloadChunk) and the
 * segment maps of the segmented downloader (segments). Loading at start-up and writes go straight
 * to the database on the caller's thread.
 */
public class AsyncChunkWriter extends DownloadCacheAidl.BinderStub implements DownloadBinder {
    /**
     * Raising DB_VERSION makes onUpgrade drop and recreate all three tables, which discards every
     * stored download.
     */
    static final String DB_NAME = "downloader.db";
    static final int DB_VERSION = 1;
    static final String TABLE_INFO = "downloader";
    static final String TABLE_CHUNK = "downloadChunk";
    static final String TABLE_SEGMENT = "segments";

    private final StoreHelper helper;

    public AsyncChunkWriter() {
        this(DownloaderHub.getAppContext());
    }

    public AsyncChunkWriter(Context context) {
        this.helper = new StoreHelper(context);
    }

    static class StoreHelper extends SQLiteOpenHelper {
        StoreHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INFO + " (" + DownloadInfo.TABLE_COLUMNS + ")");
            // The key spans id, chunkIndex and hostChunkIndex. A root chunk (host -1) and a child
            // with the same chunkIndex are therefore separate rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHUNK + " (id INTEGER, chunkIndex INTEGER,"
                    + " hostChunkIndex INTEGER, startOffset INTEGER, curOffset INTEGER, endOffset INTEGER,"
                    + " totalLength INTEGER, PRIMARY KEY (id, chunkIndex, hostChunkIndex))");
            // There is one row per download, holding its whole segment map as JSON array text.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SEGMENT + " (id INTEGER PRIMARY KEY, segments TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades keep no data: each table is dropped and then recreated empty by onCreate.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_INFO);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHUNK);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEGMENT);
            onCreate(db);
        }
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper opens the database and creates the tables on the first call, then
        // returns the same open database on later calls.
        return helper.getWritableDatabase();
    }

    private static String[] idArg(int id) {
        return new String[]{String.valueOf(id)};
    }

    // ---- start-up ----

    @Override
    public void init(final SparseArray<DownloadInfo> downloadMap, final SparseArray<List<DownloadChunk>> chunkMap,
                     final OnLoadedListener loadedListener) {
        Runnable load = new Runnable() {
            @Override
            public void run() {
                // Each stored record goes into downloadMap. Its chunk list goes into chunkMap only
                // when it has at least one chunk, so ids without chunks are absent there. A null
                // map is skipped.
                try {
                    for (DownloadInfo info : getAllDownloadInfo()) {
                        if (downloadMap != null) {
                            downloadMap.put(info.getId(), info);
                        }
                        List<DownloadChunk> chunks = getDownloadChunks(info.getId());
                        if (chunkMap != null && chunks != null && !chunks.isEmpty()) {
                            chunkMap.put(info.getId(), chunks);
                        }
                    }
                } catch (Throwable t) {
                    // A failure part-way leaves the maps holding whatever was read so far. The
                    // finally block still calls the listener, so the caller is told the load ended
                    // even when it failed.
                    t.printStackTrace();
                } finally {
                    if (loadedListener != null) {
                        loadedListener.onLoaded();
                    }
                }
            }
        };
        // Loaded before the caller goes on, so no task's record can be replaced by an older copy
        // read from the database afterwards.
        load.run();
    }

    @Override
    public void setInitCallback(final MapCallback callback) {
        if (callback == null) {
            return;
        }
        // init fills these arrays and calls onLoaded before it returns, so the callback receives
        // the maps during the setInitCallback call itself.
        final SparseArray<DownloadInfo> infos = new SparseArray<>();
        final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
        init(infos, chunks, new OnLoadedListener() {
            @Override
            public void onLoaded() {
                Map<Integer, DownloadInfo> infoMap = new HashMap<>();
                Map<Integer, List<DownloadChunk>> chunkMap = new HashMap<>();
                for (int i = 0; i < infos.size(); i++) {
                    infoMap.put(infos.keyAt(i), infos.valueAt(i));
                }
                for (int i = 0; i < chunks.size(); i++) {
                    chunkMap.put(chunks.keyAt(i), chunks.valueAt(i));
                }
                try {
                    // The maps are copied into plain HashMaps and sent through the binder
                    // callback. A RemoteException from the receiving side is only printed.
                    callback.onDownloadMaps(infoMap, chunkMap);
                } catch (android.os.RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Writes go straight to the database: nothing is pending. */
    @Override
    public void flush() {
    }

    @Override
    public boolean isCacheSynced() {
        // This always returns true, because no write is held back.
        return true;
    }

    @Override
    public boolean isInitialized() {
        // This is true from construction, because init loads on the calling thread and nothing
        // else needs preparing.
        return true;
    }

    // ---- records ----

    private List<DownloadInfo> queryInfos(String selection, String[] args) {
        List<DownloadInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null selection and null args select every row. Each row becomes one DownloadInfo
            // built from the cursor's current position.
            cursor = db().query(TABLE_INFO, null, selection, args, null, null, null);
            while (cursor.moveToNext()) {
                result.add(new DownloadInfo(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        List<DownloadInfo> infos = queryInfos("id = ?", idArg(downloadId));
        // Only the first matching row is returned, or null when no row has this id.
        return infos.isEmpty() ? null : infos.get(0);
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return queryInfos(null, null);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList(String url) {
        // String.valueOf turns a null url into the text "null". A null argument therefore matches
        // only rows whose url is that text, rather than failing the bind.
        return queryInfos("url = ?", new String[]{String.valueOf(url)});
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfoList(String mimeType) {
        // Status -1 is failed and -3 is succeeded, matching the codes in DownloadStatus.
        return queryInfos("mimeType = ? AND status = ?", new String[]{String.valueOf(mimeType), "-1"});
    }

    @Override
    public List<DownloadInfo> getSuccessfulDownloadInfoList(String mimeType) {
        return queryInfos("mimeType = ? AND status = ?", new String[]{String.valueOf(mimeType), "-3"});
    }

    @Override
    public List<DownloadInfo> getUnfinishedDownloadInfoList(String mimeType) {
        // Every status except -3 counts as unfinished, so failed, paused and canceled records are
        // returned too.
        return queryInfos("mimeType = ? AND status != ?", new String[]{String.valueOf(mimeType), "-3"});
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        // CONFLICT_REPLACE deletes any row that clashes on a unique key of the table, then inserts
        // the new one. The insert returns -1 on error, which gives false.
        return db().insertWithOnConflict(TABLE_INFO, null, info.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public void syncDownloadInfo(DownloadInfo info) {
        updateDownloadInfo(info);
    }

    @Override
    public boolean removeDownloadInfo(int id) {
        // The result is true only when at least one row was deleted.
        return db().delete(TABLE_INFO, "id = ?", idArg(id)) > 0;
    }

    @Override
    public boolean removeDownloadTaskData(int id) {
        SQLiteDatabase db = db();
        // The three deletes share one transaction: all of them are committed, or none are if one
        // throws. The method returns true whenever no exception escapes.
        db.beginTransaction();
        try {
            db.delete(TABLE_INFO, "id = ?", idArg(id));
            db.delete(TABLE_CHUNK, "id = ?", idArg(id));
            db.delete(TABLE_SEGMENT, "id = ?", idArg(id));
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void clearData() {
        SQLiteDatabase db = db();
        db.delete(TABLE_INFO, null, null);
        db.delete(TABLE_CHUNK, null, null);
        db.delete(TABLE_SEGMENT, null, null);
    }

    private DownloadInfo updateColumns(int id, ContentValues values) {
        db().update(TABLE_INFO, values, "id = ?", idArg(id));
        // The row is read back after the update, so the caller gets the stored state. The result
        // is null when no row has this id, because the update then changes nothing.
        return getDownloadInfo(id);
    }

    private static ContentValues status(int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        return values;
    }

    @Override
    public DownloadInfo updateChunkCount(int id, int chunkCount) {
        ContentValues values = new ContentValues();
        values.put("chunkCount", chunkCount);
        return updateColumns(id, values);
    }

    @Override
    public DownloadInfo onTaskPrepare(int id) {
        return updateColumns(id, status(1));
    }

    @Override
    public DownloadInfo onTaskStart(int id) {
        return updateColumns(id, status(2));
    }

    @Override
    public DownloadInfo onTaskConnected(int id, long totalBytes, String eTag, String name) {
        // The name is overwritten only when non-empty, so a connect that learns no file name keeps
        // the stored one.
        ContentValues values = status(3);
        values.put("totalBytes", totalBytes);
        values.put("eTag", eTag);
        if (name != null && name.length() > 0) {
            values.put("name", name);
        }
        return updateColumns(id, values);
    }

    @Override
    public DownloadInfo onTaskProgress(int id, long curBytes) {
        ContentValues values = status(4);
        values.put("curBytes", curBytes);
        return updateColumns(id, values);
    }

    @Override
    public DownloadInfo onTaskRetry(int id) {
        return updateColumns(id, status(5));
    }

    @Override
    public DownloadInfo onTaskPause(int id, long curBytes) {
        ContentValues values = status(-2);
        values.put("curBytes", curBytes);
        return updateColumns(id, values);
    }

    @Override
    public DownloadInfo onTaskError(int id, long curBytes) {
        ContentValues values = status(-1);
        values.put("curBytes", curBytes);
        // Both onTaskError and onTaskCompleted set firstDownload to 0.
        values.put("firstDownload", 0);
        return updateColumns(id, values);
    }

    @Override
    public DownloadInfo onTaskCompleted(int id, long totalBytes) {
        ContentValues values = status(-3);
        // curBytes is set to totalBytes, so a completed record reads as fully downloaded; for
        // example, 1048576 of 1048576.
        values.put("curBytes", totalBytes);
        values.put("totalBytes", totalBytes);
        values.put("firstDownload", 0);
        return updateColumns(id, values);
    }

    @Override
    public DownloadInfo onTaskIntercept(int id) {
        return updateColumns(id, status(-7));
    }

    // ---- chunks ----

    private static ContentValues chunkValues(DownloadChunk chunk, int hostChunkIndex) {
        ContentValues values = new ContentValues();
        values.put("id", chunk.getDownloadId());
        values.put("chunkIndex", chunk.getChunkIndex());
        values.put("hostChunkIndex", hostChunkIndex);
        values.put("startOffset", chunk.getStartOffset());
        values.put("curOffset", chunk.getOwnCurrentOffset());
        values.put("endOffset", chunk.getEndOffset());
        values.put("totalLength", chunk.getTotalLength());
        return values;
    }

    private void insertChunk(SQLiteDatabase db, DownloadChunk chunk) {
        int host = chunk.isRootTask() ? -1 : chunk.getStatus();
        db.insertWithOnConflict(TABLE_CHUNK, null, chunkValues(chunk, host), SQLiteDatabase.CONFLICT_REPLACE);
        // A root's children are written right after it, each with the root's chunkIndex as
        // hostChunkIndex, which lets getDownloadChunks attach them again. REPLACE overwrites any
        // row with the same key.
        if (chunk.isRootTask() && chunk.getChildren() != null) {
            for (DownloadChunk child : chunk.getChildren()) {
                if (child != null) {
                    db.insertWithOnConflict(TABLE_CHUNK, null, chunkValues(child, chunk.getChunkIndex()),
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        }
    }

    /** Root chunks in offset order, each with its children in offset order. */
    @Override
    public List<DownloadChunk> getDownloadChunks(int downloadId) {
        List<DownloadChunk> roots = new ArrayList<>();
        Map<Integer, List<long[]>> children = new HashMap<>();
        Cursor cursor = null;
        try {
            // Ordering by hostChunkIndex puts every root (host -1) ahead of all children, and
            // startOffset then orders each group. Roots and each child list therefore come out in
            // offset order.
            cursor = db().query(TABLE_CHUNK, null, "id = ?", idArg(downloadId), null, null,
                    "hostChunkIndex, startOffset");
            while (cursor.moveToNext()) {
                int host = cursor.getInt(cursor.getColumnIndexOrThrow("hostChunkIndex"));
                // Each row is packed into a long array of index, start, current, end and total
                // length; build casts the index back to int.
                long[] row = {cursor.getInt(cursor.getColumnIndexOrThrow("chunkIndex")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("startOffset")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("curOffset")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("endOffset")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("totalLength"))};
                // For example, the rows (host -1, index 0, start 0), (host -1, index 1, start
                // 500), (host 0, index 0, start 0) and (host 0, index 1, start 250) give two
                // roots. Root 0 then gets two children, starting at 0 and at 250.
                if (host == -1) {
                    roots.add(build(downloadId, row, null));
                } else {
                    List<long[]> list = children.get(host);
                    if (list == null) {
                        list = new ArrayList<>();
                        children.put(host, list);
                    }
                    list.add(row);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Child rows whose host matches no root's chunkIndex are not attached anywhere. A root
        // with no child rows keeps its children unset.
        for (DownloadChunk root : roots) {
            List<long[]> rows = children.get(root.getChunkIndex());
            if (rows != null) {
                List<DownloadChunk> list = new ArrayList<>();
                for (long[] row : rows) {
                    list.add(build(downloadId, row, root));
                }
                root.setChildren(list);
            }
        }
        return roots;
    }

    private static DownloadChunk build(int downloadId, long[] row, DownloadChunk parent) {
        return new DownloadChunk.Builder(downloadId).withChunkIndex((int) row[0]).withStartOffset(row[1])
                .withCurrentOffset(row[2]).withEndOffset(row[3]).withTotalLength(row[4]).withParent(parent).build();
    }

    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        if (chunk != null) {
            insertChunk(db(), chunk);
        }
    }

    @Override
    public void addSubDownloadChunk(DownloadChunk chunk) {
        addDownloadChunk(chunk);
    }

    @Override
    public void updateDownloadChunk(int id, int chunkIndex, long currentOffset) {
        ContentValues values = new ContentValues();
        values.put("curOffset", currentOffset);
        // Only the root row (host -1) with this index is updated; child rows are updated by
        // updateSubDownloadChunk.
        db().update(TABLE_CHUNK, values, "id = ? AND chunkIndex = ? AND hostChunkIndex = -1",
                new String[]{String.valueOf(id), String.valueOf(chunkIndex)});
    }

    @Override
    public void updateSubDownloadChunk(int id, int chunkIndex, int hostChunkIndex, long currentOffset) {
        ContentValues values = new ContentValues();
        values.put("curOffset", currentOffset);
        int rows = db().update(TABLE_CHUNK, values, "id = ? AND chunkIndex = ? AND hostChunkIndex = ?",
                new String[]{String.valueOf(id), String.valueOf(chunkIndex), String.valueOf(hostChunkIndex)});
        // If no child row matches the index and host, the offset goes to the root with that index
        // instead. For example, id 7, index 2 and host 0 with no such child updates root 2 of
        // download 7.
        if (rows == 0) {
            updateDownloadChunk(id, chunkIndex, currentOffset);
        }
    }

    @Override
    public void updateSubDownloadChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        ContentValues values = new ContentValues();
        values.put("chunkIndex", newChunkIndex);
        db().update(TABLE_CHUNK, values, "id = ? AND chunkIndex = ? AND hostChunkIndex = ?",
                new String[]{String.valueOf(id), String.valueOf(chunkIndex), String.valueOf(hostChunkIndex)});
    }

    @Override
    public void removeAllDownloadChunks(int id) {
        db().delete(TABLE_CHUNK, "id = ?", idArg(id));
    }

    @Override
    public void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // The delete and all the inserts commit together. A null or empty list simply clears
            // the download's chunks.
            db.delete(TABLE_CHUNK, "id = ?", idArg(downloadId));
            if (chunkList != null) {
                for (DownloadChunk chunk : chunkList) {
                    if (chunk != null) {
                        insertChunk(db, chunk);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void syncSubDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        // This reuses syncDownloadChunks, because insertChunk already writes each root's children
        // along with it.
        syncDownloadChunks(downloadId, chunkList);
    }

    // ---- segments ----

    @Override
    public Map<Long, Segment> getSegmentMap(int id) {
        Cursor cursor = null;
        try {
            cursor = db().query(TABLE_SEGMENT, new String[]{"segments"}, "id = ?", idArg(id), null, null, null);
            // The result is null when no row is stored, and also when the text fails to parse as
            // JSON.
            if (!cursor.moveToFirst()) {
                return null;
            }
            JSONArray array = new JSONArray(cursor.getString(0));
            Map<Long, Segment> map = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                Segment segment = new Segment(array.getJSONObject(i));
                // Segments are keyed by start offset; if two share a start, the later one in the
                // array is kept.
                map.put(segment.getStartOffset(), segment);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public List<Segment> getSegments(int id) {
        Map<Long, Segment> map = getSegmentMap(id);
        // The list follows the HashMap's iteration order and is not sorted by offset.
        return map == null ? null : new ArrayList<>(map.values());
    }

    @Override
    public boolean updateSegments(int id, Map<Long, Segment> snapshot) {
        // A null snapshot deletes the download's row and counts as success.
        if (snapshot == null) {
            removeSegments(id);
            return true;
        }
        JSONArray array = new JSONArray();
        try {
            for (Segment segment : snapshot.values()) {
                JSONObject json = segment.toJson();
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("segments", array.toString());
        // The row is replaced whole each time, so the stored map is exactly this snapshot.
        return db().insertWithOnConflict(TABLE_SEGMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public void removeSegments(int id) {
        db().delete(TABLE_SEGMENT, "id = ?", idArg(id));
    }
}
