/*
 * Caches items in a database table, buffering new entries in memory and writing them in delayed
 * batches. enqueue adds accepted items to the pending list and posts one delayed flushTask.
 * flushTask copies and clears that list under the object lock, then inserts the copy. Reads go
 * through countRows, fetchList and fetchMore. buildResponse deletes rows once a send result
 * arrives with a status that counts as done. Subclasses supply the table name and the accepts
 * filter.
 */
package com.bytedance.sdk.component.av.cache;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.core.dispatch.BaseDispatcher;
import com.bytedance.sdk.component.av.dispatch.BatchResult;
import com.bytedance.sdk.component.av.dispatch.store.SqlHelper;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.threading.BackgroundHandler;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DatabaseCache extends BaseDispatcher implements CacheStore {
    private final Context context;
    private RequestConfig logger;
    private IntRange config;
    /**
     * Guarded by this object's monitor: enqueue, removeByKeys and the flushTask snapshot all touch
     * it only while holding the lock.
     */
    protected final List<CacheItem> pending = new ArrayList<>();
    /**
     * True while a flushTask is posted and has not yet run, so entries enqueued during the delay
     * join that batch rather than posting another task.
     */
    private boolean scheduled = false;

    // Moves all pending entries into the database as one batch.
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            List<CacheItem> batch;
            // The copy and clear happen under the lock so an enqueue cannot slip in between and be
            // lost. The insert runs after the lock is released, so a slow database write does not
            // block enqueue.
            synchronized (DatabaseCache.this) {
                if (DatabaseCache.this.pending.isEmpty()) {
                    // Resetting the flag even when nothing is pending lets the next enqueue post a
                    // fresh flush.
                    DatabaseCache.this.scheduled = false;
                    return;
                }
                batch = new ArrayList<>(DatabaseCache.this.pending);
                DatabaseCache.this.pending.clear();
                DatabaseCache.this.scheduled = false;
            }
            DatabaseCache.this.insertBatch(batch);
        }
    };

    /**
     * Called only from the synchronized enqueue, so the check and set of scheduled cannot race
     * with flushTask clearing it.
     */
    private void scheduleFlush() {
        if (!scheduled) {
            BackgroundHandler.getHandler().postDelayed(flushTask, BackgroundHandler.getTimeout());
            scheduled = true;
        }
    }

    public DatabaseCache(Context context, RequestConfig logger, IntRange config) {
        this.context = context;
        this.logger = logger;
        this.config = config;
    }

    /**
     * Returns null unless config and type are present, the code is valid and type is accepted. It
     * also returns null when modelType already reaches config.getMax(). For example, with max 10
     * and modelType 3 it queries with 7.
     */
    public List<CacheItem> fetchMore(int adType, int modelType, CacheItem type) {
        if (this.config == null || type == null) {
            return null;
        }
        if (!AdEventReporter.isValidCode(adType)) {
            return null;
        }
        if (!this.accepts(type)) {
            return null;
        }
        int limit = this.config.getMax();
        if (limit > modelType) {
            return this.queryEntries(limit - modelType, decrypt_string.decrypt(new int[]{47601, 174, 152, 149}), adType);
        }
        return null;
    }

    public BatchResult buildResponse(int nativeRes, List<CacheItem> adEventList) {
        BatchResult result = new BatchResult();
        // Only the first item is checked against accepts. The rest of the list is assumed to
        // belong to the same cache.
        if (adEventList == null || adEventList.size() == 0 || adEventList.get(0) == null || !this.accepts(adEventList.get(0))) {
            result.setSuccess(false);
            return result;
        }
        // For these three status codes the rows are deleted and their count is reported. Any other
        // code keeps the rows and records the code in the message. Success is still true in both
        // branches, because it only signals that the list belonged to this cache.
        if (nativeRes == 200 || nativeRes == -1 || nativeRes == -3) {
            this.delete(adEventList);
            result.setCount(adEventList.size());
        } else {
            String failReason = decrypt_string.decrypt(new int[]{33856, 35, 47, 36, 37, 122}) + nativeRes;
            result.setMessage(failReason);
        }
        result.setSuccess(true);
        return result;
    }

    /**
     * Yields 0 when the query fails, returns no cursor or has no first row, since every exception
     * is swallowed. The cursor is closed in finally in all cases.
     */
    public int countRows() {
        int count = 0;
        Cursor c = null;
        try {
            c = SqlHelper.query(
                    this.getContext(),
                    this.getTableName(),
                    new String[]{decrypt_string.decrypt(new int[]{56758, 213, 217, 195, 216, 194, 158, 135, 159})},
                    null, null, null, null, null,
                    this.logger
            );
            if (c != null) {
                c.moveToFirst();
                // The return value of moveToFirst is not checked. On an empty cursor getInt
                // throws, and the catch leaves count at 0.
                count = c.getInt(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                try { c.close(); } catch (Exception ignored) {}
            }
        }
        return count;
    }

    /**
     * Drops pending, not yet flushed entries whose key is in keys. Null items and items with an
     * empty key are always kept. It is synchronized so it cannot interleave with enqueue or the
     * flushTask snapshot.
     */
    protected synchronized void removeByKeys(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        try {
            // Removal goes through the iterator so the list is not modified while a for-each loop
            // walks it.
            Iterator<CacheItem> it = this.pending.iterator();
            while (it.hasNext()) {
                CacheItem item = it.next();
                if (item == null) continue;
                String key = item.getKey();
                if (TextUtils.isEmpty(key)) continue;
                if (keys.contains(key)) {
                    it.remove();
                }
            }
        } catch (Throwable t) {
            String errMsg = this.getTableName() + decrypt_string.decrypt(new int[]{28038, 226, 227, 234, 227, 242, 227,
                    203, 227, 235, 202, 239, 245, 242, 188, 166}) + t.getMessage();
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{37032, 236, 234, 225, 198, 219, 205, 218, 220, 229, 205,
                    197, 250, 205, 216, 199}), errMsg, this.logger);
        }
    }

    /**
     * Entries are dropped silently unless they are accepted, carry a payload and have a non-empty
     * key. A key is required because removal by key depends on it.
     */
    public synchronized void enqueue(CacheItem entry) {
        if (!this.accepts(entry)) {
            return;
        }
        if (entry.getPayload() == null) {
            return;
        }
        if (TextUtils.isEmpty(entry.getKey())) {
            return;
        }
        this.pending.add(entry);
        this.scheduleFlush();
    }

    public Context getContext() {
        return context;
    }

    public void insertBatch(List<CacheItem> values) {
        SqlHelper.insert(this.getContext(), this.getTableName(), values, this.logger);
    }

    public abstract String getTableName();

    /**
     * Loads up to count entries, then removes those whose keys appear in list. Returns null when
     * nothing was loaded or every loaded entry was removed.
     */
    @Override
    public List<CacheItem> fetchList(int count, CacheItem data, List<String> list, String tag) {
        List<CacheItem> result = this.loadEntries(decrypt_string.decrypt(new int[]{11062, 105, 95, 82}), count);
        if (!removeMatching(result, list)) {
            return null;
        }
        TaskLog.logDebug(
                decrypt_string.decrypt(new int[]{10550, 82, 84, 22}) + tag
                        + decrypt_string.decrypt(new int[]{61685, 213}) + this.getTableName()
                        + decrypt_string.decrypt(new int[]{22901, 85, 18, 16, 1, 85, 6, 28, 15, 16, 79}) + result.size(),
                this.logger
        );
        return result;
    }

    @Override
    public boolean hasPending(String tag) {
        if (this.config == null) {
            return false;
        }
        int rowCount = this.countRows();
        TaskLog.logInfo(decrypt_string.decrypt(new int[]{33841, 82, 89, 84, 82, 90, 17, 87, 93, 68, 66, 89, 17, 85, 83,
                17}) + this.getTableName() + decrypt_string.decrypt(new int[]{29265, 113, 50, 62, 36, 63, 37, 107})
                + rowCount, this.logger);
        // True once at least one row exists. With a null config it is always false, without
        // touching the database.
        return rowCount >= 1;
    }

    @Override
    public boolean isFull(int adType, String tag, CacheItem data) {
        if (this.config == null) {
            return false;
        }
        int rowCount = this.countRows();
        int minValue = this.config.getMin();
        TaskLog.logInfo(
                decrypt_string.decrypt(new int[]{63934, 221, 214, 219, 221, 213, 158, 218, 220, 158}) + this.getTableName()
                        + decrypt_string.decrypt(new int[]{18497, 97, 34, 46, 52, 47, 53, 123}) + rowCount
                        + decrypt_string.decrypt(new int[]{796, 60, 81, 125, 100, 95, 125, 127, 116, 121, 95, 115, 105,
                        114, 104, 38}) + minValue
                        + decrypt_string.decrypt(new int[]{4395, 11, 70, 78, 88, 88, 74, 76, 78, 17})
                        + AdEventReporter.getNameForCode(adType),
                this.logger
        );
        // With min 5, four rows give false and five give true.
        return rowCount >= minValue;
    }

    /**
     * Filters the collection in place. Returns false when it starts null or empty, and true when
     * there are no keys to remove. Otherwise it reports whether anything is left: three entries
     * whose keys are all listed leave none, giving false.
     */
    private boolean removeMatching(List<CacheItem> collection, List<String> keys) {
        if (collection == null || collection.isEmpty()) {
            return false;
        }
        if (keys == null || keys.isEmpty()) {
            return true;
        }
        try {
            Iterator<CacheItem> it = collection.iterator();
            while (it.hasNext()) {
                CacheItem item = it.next();
                if (item == null) continue;
                String key = item.getKey();
                if (TextUtils.isEmpty(key)) continue;
                if (keys.contains(key)) {
                    it.remove();
                }
            }
        } catch (Throwable t) {
            String errMsg = decrypt_string.decrypt(new int[]{27410, 118, 119, 126, 119, 102, 119, 95, 119, 127, 94, 123,
                    97, 102, 40, 50}) + t.getMessage();
            TaskLog.logInfo(decrypt_string.decrypt(new int[]{23238, 130, 132, 143, 168, 181, 163, 180, 178, 139, 163,
                    171, 148, 163, 182, 169}), errMsg, this.logger);
        }
        return collection != null && !collection.isEmpty();
    }
}
