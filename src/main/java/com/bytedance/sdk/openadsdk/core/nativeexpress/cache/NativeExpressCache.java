/*
 * Caches per-code-id template records in a size-bounded in-memory LruCache backed by rows reached
 * through ProviderClient. Reads (queryInfo, queryByTag, loadAll) check or fill the LRU from
 * provider cursors, and writes (saveInfo) upsert a row and then refresh the LRU. A lazily created
 * map of TemplateRef objects, keyed by code id, mirrors registrations made through AdDataStore;
 * saveInfo, the first loadAll and removeTemplate keep it in step. Every LRU access and the lazy
 * creation of that map go through one shared lock object, and the class is used as a process-wide
 * singleton via getInstance.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.template.model.TemplateRef;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.info.AdDataStore;
import com.bytedance.sdk.openadsdk.core.multipro.provider2.ProviderClient;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton wrapper; the LRU is always touched inside synchronized (lock), while the provider
 * calls run outside the lock.
 */
public class NativeExpressCache {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile NativeExpressCache instance;
    /**
     * Read only once, by the constructor, so assigning a new value after the first getInstance
     * call does not resize the existing cache.
     */
    public static int cacheSize = 20;
    /**
     * Guards cache reads and writes and the null check-then-create of templates; provider I/O is
     * deliberately kept out of it.
     */
    private final Object lock = new Object();
    /**
     * Keyed by code id; each record counts as 1, so capacity is an entry count.
     */
    private final LruCache<String, CacheRecord> cache;
    /**
     * Keyed by code id despite the field name; stays null until saveInfo or the first loadAll
     * needs it, and removeTemplate treats null as empty.
     */
    private volatile ConcurrentHashMap<String, TemplateRef> templates;
    /**
     * Starts false; loadAll flips it to true on its first run.
     */
    private AtomicBoolean loaded;

    private NativeExpressCache() {
        // Anonymous subclass so the size of each entry is defined here rather than by LruCache's
        // default.
        cache = new LruCache<String, CacheRecord>(cacheSize) {
            @Override
            protected int sizeOf(String key, CacheRecord value) {
                // With cacheSize 20 and every entry sized 1, putting a 21st distinct code id
                // evicts the least recently used one.
                return entrySize(key, value);
            }

            protected int entrySize(String key, CacheRecord value) {
                return 1;
            }
        };
        // Created per instance; only loadAll reads or sets it.
        loaded = new AtomicBoolean(false);
    }

    /**
     * First check avoids locking on the common path; the second, inside the class lock, stops two
     * racing threads from both constructing.
     */
    public static NativeExpressCache getInstance() {
        if (instance == null) {
            synchronized (NativeExpressCache.class) {
                if (instance == null) {
                    instance = new NativeExpressCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the record for codeid only when its template id matches templateid; an empty codeid
     * gives null without any lookup.
     */
    CacheRecord queryInfo(String codeid, String templateid) {
        if (TextUtils.isEmpty(codeid)) {
            return null;
        }
        CacheRecord record = null;
        synchronized (lock) {
            // A get also marks the entry most recently used.
            record = cache.get(codeid);
        }
        if (record != null) {
            // A cached entry with a different template id is treated as stale: it is evicted and
            // null is returned without asking the provider. Example: the cache holds "c1" with
            // template "t1"; queryInfo("c1", "t2") evicts it and returns null; the next call
            // misses the cache and goes to the provider.
            if (!TextUtils.equals(templateid, record.getTemplateId())) {
                evictFromCache(codeid);
                return null;
            }
            return record;
        } else {
            // Cache miss: queries the provider with a two-argument selection bound to codeid and
            // templateid, in that order.
            Cursor cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{
    45484,
    217,
    203,
    201,
    194,
    243,
    216,
    201,
    193,
    220,
    192,
    205,
    216,
    201
}), null, decrypt_string.decrypt(new int[]{
    54588,
    85,
    88,
    1,
    3,
    28,
    125,
    114,
    120,
    28,
    81,
    88,
    9,
    1,
    3
}), new String[]{
    codeid,
    templateid
}, null, null, null);
            // A null cursor means the query produced nothing usable, so the miss is reported as
            // null.
            if (cursor == null) {
                return null;
            }
            CacheRecord cacheRecord = null;
            try {
                if (cursor.moveToFirst()) {
                    // Reads every returned row; each becomes a record and is put in the LRU under
                    // its own id.
                    while (true) {
                        int idColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    47267,
    202,
    199
}));
                        int templateidColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    16662,
    123,
    114,
    35
}));
                        int templateNameColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    34450,
    231,
    224,
    254
}));
                        int tagColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    30000,
    84,
    81,
    68,
    81
}));
                        int timeColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    53856,
    21,
    16,
    4,
    1,
    20,
    5,
    63,
    20,
    9,
    13,
    5
}));
                        int packageColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    23698,
    224,
    251,
    230
}));
                        // If any required column is missing the method returns null straight away;
                        // the finally block still closes the cursor.
                        if (idColumnIndex == -1 || templateidColumnIndex == -1 || tagColumnIndex == -1 || timeColumnIndex == -1 || templateNameColumnIndex == -1) {
                            return null;
                        }
                        String id = cursor.getString(idColumnIndex);
                        String templateId = cursor.getString(templateidColumnIndex);
                        String templateName = cursor.getString(templateNameColumnIndex);
                        String tag = cursor.getString(tagColumnIndex);
                        // The column read into packageName is optional, so rows from a store
                        // without it still load with a null package.
                        String packageName = null;
                        if (packageColumnIndex != -1) {
                            packageName = cursor.getString(packageColumnIndex);
                        }
                        long time = cursor.getLong(timeColumnIndex);
                        // Builds the record with the fluent setters, each of which returns the
                        // same record for chaining.
                        cacheRecord = new CacheRecord()
                                .setCodeId(id)
                                .setTemplateId(templateId)
                                .setTag(tag)
                                .setTemplateName(templateName)
                                .setPackageName(packageName)
                                .setTime(time);
                        // Puts under the id read from the row rather than the codeid argument, so
                        // the cache key matches the stored data.
                        synchronized (lock) {
                            cache.put(id, cacheRecord);
                        }
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
                // With several matching rows all are cached but only the last one read is
                // returned; with zero rows it returns null.
                return cacheRecord;
            } catch (Throwable throwable) {
                LogUtils.e(decrypt_string.decrypt(new int[]{
    4482,
    215,
    197,
    214,
    239,
    242,
    238,
    198,
    224,
    202,
    231,
    238,
    242,
    231,
    240
}), decrypt_string.decrypt(new int[]{
    2636,
    43,
    41,
    56,
    11,
    43,
    41,
    34,
    24,
    41,
    33,
    60,
    32,
    45,
    56,
    41,
    108,
    41,
    62,
    62,
    35,
    62
}), throwable);
            } finally {
                // Closes the cursor on every path, including the early return inside the loop.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Upserts one row for record's code id, refreshes the LRU, and unless forceTemplateUpdate is
     * set, re-registers the template through AdDataStore.
     */
    void saveInfo(CacheRecord record, boolean forceTemplateUpdate) {
        if (record == null) {
            return;
        }
        if (TextUtils.isEmpty(record.getCodeId())) {
            return;
        }
        // Looks up existing rows by code id alone to decide between update and insert.
        Cursor cursor = ProviderClient.query(AppContext.getContext(),
                decrypt_string.decrypt(new int[]{
    63265,
    84,
    70,
    68,
    79,
    126,
    85,
    68,
    76,
    81,
    77,
    64,
    85,
    68
}),
                null,
                decrypt_string.decrypt(new int[]{
    21141,
    252,
    241,
    168,
    170
}),
                new String[]{
                        record.getCodeId()
                }, null, null, null);
        // Any matching row selects the update path; a null or empty cursor selects insert.
        boolean update = cursor != null && cursor.getCount() > 0;
        String oldTid = null;
        if (update) {
            try {
                if (cursor.moveToFirst()) {
                    int templateidColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    28908,
    158,
    133,
    152
}));
                    // Keeps the previously stored template id so its registration can be dropped
                    // after the new one is saved.
                    oldTid = cursor.getString(templateidColumnIndex);
                }
            } catch (Throwable throwable) {
                // the previous value is optional; the row is written anyway
            } finally {
                // Closing is wrapped separately so a failure there cannot escape the method before
                // the write below.
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                }
            }
        } else if (cursor != null) {
            // An empty cursor still has to be closed even though nothing is read from it.
            cursor.close();
        }
        // Builds the full row, six values in all, so both update and insert write every column.
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{
    49341,
    212,
    217
}), record.getCodeId());
        contentValues.put(decrypt_string.decrypt(new int[]{
    63417,
    212,
    221,
    140
}), record.getTemplateId());
        contentValues.put(decrypt_string.decrypt(new int[]{
    57037,
    184,
    191,
    161
}), record.getTemplateName());
        contentValues.put(decrypt_string.decrypt(new int[]{
    45090,
    70,
    67,
    86,
    67
}), record.getTag());
        contentValues.put(decrypt_string.decrypt(new int[]{
    3437,
    31,
    4,
    25
}), record.getPackageName());
        contentValues.put(decrypt_string.decrypt(new int[]{
    41073,
    4,
    1,
    21,
    16,
    5,
    20,
    46,
    5,
    24,
    28,
    20
}), record.getTime());
        // Update uses the same one-argument selection on code id as the lookup above.
        if (update) {
            ProviderClient.update(AppContext.getContext(),
                    decrypt_string.decrypt(new int[]{
    3665,
    36,
    54,
    52,
    63,
    14,
    37,
    52,
    60,
    33,
    61,
    48,
    37,
    52
}),
                    contentValues,
                    decrypt_string.decrypt(new int[]{
    23184,
    249,
    244,
    173,
    175
}),
                    new String[]{record.getCodeId()});
        } else {
            ProviderClient.insert(AppContext.getContext(),
                    decrypt_string.decrypt(new int[]{
    59419,
    110,
    124,
    126,
    117,
    68,
    111,
    126,
    118,
    107,
    119,
    122,
    111,
    126
}),
                    contentValues);
        }
        // The LRU is refreshed only after the provider write, so a failed write throws out before
        // the cache changes.
        synchronized (lock) {
            cache.put(record.getCodeId(), record);
        }
        // When true, the method returns here and leaves templates and AdDataStore untouched.
        if (forceTemplateUpdate) {
            return;
        }
        try {
            // Lazy creation under the lock; whatever is put here is keyed by code id.
            if (templates == null) {
                synchronized (lock) {
                    if (templates == null) {
                        templates = new ConcurrentHashMap<>();
                    }
                }
            }
            // A TemplateRef built from package name, code id and template id replaces any earlier
            // entry for the same code id.
            TemplateRef ref = new TemplateRef(record.getPackageName(), record.getCodeId(), record.getTemplateId());
            templates.put(record.getCodeId(), ref);
            // Deletes the old registration before adding the new one, and only when a previous row
            // existed and yielded a value.
            if (oldTid != null) {
                AdDataStore.getInstance().delete(oldTid, ref.getCodeId(), true);
            }
            // Any failure in this registration block is swallowed; the row and the cache are
            // already written by then.
            AdDataStore.getInstance().update(record.getPackageName(), ref, true);
        } catch (Throwable throwable) {
        }

    }

    /**
     * Reads every row into a new list, caches each one, and returns the list; a null cursor gives
     * an empty list.
     */
    List<CacheRecord> loadAll() {
        // only the first load fills the template map
        boolean expired = loaded.get();
        loaded.set(true);
        List<CacheRecord> cacheRecords = new ArrayList<>();
        // No selection or arguments, so every row in the store is returned.
        Cursor cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{
    31659,
    222,
    204,
    206,
    197,
    244,
    223,
    206,
    198,
    219,
    199,
    202,
    223,
    206
}), null, null, null, null, null, null);
        // With no cursor nothing is read and the empty list is returned.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int idColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    50470,
    79,
    66
}));
                        int templateidColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    21898,
    231,
    238,
    191
}));
                        int nameColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    63320,
    45,
    42,
    52
}));
                        int tagColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    8498,
    86,
    83,
    70,
    83
}));
                        int timeColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    52602,
    15,
    10,
    30,
    27,
    14,
    31,
    37,
    14,
    19,
    23,
    31
}));
                        int packageColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    48849,
    163,
    184,
    165
}));
                        // In a do-while, continue jumps to the moveToNext() test, so a row missing
                        // a required column is skipped and the loop still advances.
                        if (idColumnIndex == -1 || templateidColumnIndex == -1 || tagColumnIndex == -1 || timeColumnIndex == -1 || nameColumnIndex == -1) {
                            continue;
                        }
                        String packageName = null;
                        if (packageColumnIndex != -1) {
                            packageName = cursor.getString(packageColumnIndex);
                        }
                        String id = cursor.getString(idColumnIndex);
                        String templateid = cursor.getString(templateidColumnIndex);
                        String name = cursor.getString(nameColumnIndex);
                        String tag = cursor.getString(tagColumnIndex);
                        long time = cursor.getLong(timeColumnIndex);
                        CacheRecord record = new CacheRecord().setCodeId(id).setTemplateId(templateid).setTemplateName(name).setTag(tag).setPackageName(packageName).setTime(time);
                        // The list keeps every valid row even when the LRU later evicts some; 25
                        // rows with capacity 20 return 25 records and leave 20 cached.
                        cacheRecords.add(record);
                        synchronized (lock) {
                            cache.put(id, record);
                        }
                        // Same lazy, double-checked creation of templates as in saveInfo, under
                        // the shared lock.
                        if (!expired) {
                            if (templates == null) {
                                synchronized (lock) {
                                    if (templates == null) {
                                        templates = new ConcurrentHashMap<>();
                                    }
                                }
                            }
                            // containsKey keeps refs already registered by saveInfo, and a null id
                            // is skipped because ConcurrentHashMap rejects null keys.
                            if (id != null && !templates.containsKey(id)) {
                                templates.put(id, new TemplateRef(packageName, id, templateid));
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable throwable) {
                // On an error, records read so far stay in the list and are still returned.
                LogUtils.e(decrypt_string.decrypt(new int[]{
    16999,
    50,
    32,
    51,
    10,
    23,
    11,
    35,
    5,
    47,
    2,
    11,
    23,
    2,
    21
}), decrypt_string.decrypt(new int[]{
    2891,
    44,
    46,
    63,
    30,
    44,
    46,
    37,
    31,
    46,
    38,
    59,
    39,
    42,
    63,
    46,
    107,
    46,
    57,
    57,
    36,
    57
}), throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return cacheRecords;
    }

    /**
     * Collects records for rows matching tag; an empty tag returns null, not an empty set.
     */
    Set<CacheRecord> queryByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        Set<CacheRecord> cacheRecords = new HashSet<>();
        // Queries with a one-argument selection bound to tag.
        Cursor cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{
    59742,
    43,
    57,
    59,
    48,
    1,
    42,
    59,
    51,
    46,
    50,
    63,
    42,
    59
}), null, decrypt_string.decrypt(new int[]{
    64712,
    186,
    161,
    188,
    245,
    247
}), new String[]{
    tag
}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String cid = null;
                        CacheRecord record = null;
                        int codeidColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    33994,
    163,
    174
}));
                        // As in loadAll, continue inside the do-while still calls moveToNext.
                        if (codeidColumnIndex == -1) {
                            continue;
                        }
                        cid = cursor.getString(codeidColumnIndex);
                        // Rows without a code id are skipped, since the cache is keyed by it.
                        if (TextUtils.isEmpty(cid)) {
                            continue;
                        }
                        // A cached record is reused as is, and the rest of the row is not read.
                        synchronized (lock) {
                            record = cache.get(cid);
                        }
                        if (record != null) {
                            cacheRecords.add(record);
                            continue;
                        }
                        record = new CacheRecord();
                        int templateidColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    55747,
    167,
    162,
    183,
    162
}));
                        // A row is added only when this column exists and holds a non-empty value;
                        // otherwise the new record is dropped.
                        if (templateidColumnIndex == -1) {
                            continue;
                        }
                        String templateid = cursor.getString(templateidColumnIndex);
                        if (TextUtils.isEmpty(templateid)) {
                            continue;
                        }
                        record.setTag(templateid);
                        record.setCodeId(cid);
                        record.setPackageName(tag);
                        int nameColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    52783,
    66,
    75,
    26
}));
                        int packageColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    63337,
    28,
    27,
    5
}));
                        int timeColumnIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{
    40497,
    68,
    65,
    85,
    80,
    69,
    84,
    110,
    69,
    88,
    92,
    84
}));
                        // The remaining three columns are optional; a missing one leaves that
                        // field unset instead of skipping the row.
                        if (nameColumnIndex != -1) {
                            record.setTemplateId(cursor.getString(nameColumnIndex));
                        }
                        if (packageColumnIndex != -1) {
                            record.setTemplateName(cursor.getString(packageColumnIndex));
                        }
                        if (timeColumnIndex != -1) {
                            record.setTime(Long.valueOf(cursor.getLong(timeColumnIndex)));
                        }
                        cacheRecords.add(record);
                        // Records built from rows are cached so later lookups for the same code id
                        // hit memory.
                        synchronized (lock) {
                            cache.put(cid, record);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable throwable) {
                LogUtils.e(decrypt_string.decrypt(new int[]{
    53492,
    161,
    179,
    160,
    153,
    132,
    152,
    176,
    150,
    188,
    145,
    152,
    132,
    145,
    134
}), decrypt_string.decrypt(new int[]{
    43749,
    130,
    128,
    145,
    176,
    130,
    128,
    139,
    177,
    128,
    136,
    149,
    137,
    132,
    145,
    128,
    163,
    138,
    151,
    136,
    183,
    140,
    145,
    197,
    128,
    151,
    151,
    138,
    151
}), throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Returns the set, which may be empty; errors are logged and whatever was gathered is
        // returned.
        return cacheRecords;
    }

    /**
     * Removes each id from the LRU, from the provider and from templates; a null or empty set does
     * nothing.
     */
    void deleteAll(Set<String> templateids) {
        if (templateids == null || templateids.isEmpty()) {
            return;
        }
        String[] ids = new String[templateids.size()];
        // A Set holds no duplicates, so each id is processed once.
        ids = templateids.toArray(ids);
        if (ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                // Evicts first, then deletes the stored row, then drops the template, so no stale
                // entry stays in the LRU after its row is gone.
                evictFromCache(ids[i]);
                ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{
    55696,
    229,
    247,
    245,
    254,
    207,
    228,
    245,
    253,
    224,
    252,
    241,
    228,
    245
}), decrypt_string.decrypt(new int[]{
    46230,
    255,
    242,
    171,
    169
}), new String[]{ids[i]});
                // Runs for each id even if nothing was ever registered, since removeTemplate
                // returns quietly when no ref exists.
                removeTemplate(ids[i]);
            }
        }
    }

    /**
     * Drops the TemplateRef keyed by tid and, when that ref has a non-empty package name, also
     * deletes the matching AdDataStore entry.
     */
    void removeTemplate(String tid) {
        try {
            // Returns early if nothing was ever registered or everything has already been removed.
            if (templates == null || templates.isEmpty()) {
                return;
            }
            // A null tid makes ConcurrentHashMap.get throw, which the surrounding catch absorbs.
            TemplateRef ref = templates.get(tid);
            if (ref == null) {
                return;
            }
            String rid = ref.getPackageName();
            if (!TextUtils.isEmpty(rid)) {
                // Skipped for refs without a package name, but the ref is still removed from the
                // map below.
                AdDataStore.getInstance().delete(rid, tid, true);
            }
            templates.remove(tid);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Removes one code id from the LRU; empty ids and an empty cache return early.
     */
    private void evictFromCache(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        // The size is read before taking the lock, so an empty cache skips locking entirely.
        if (cache.size() <= 0) {
            return;
        }
        synchronized (lock) {
            cache.remove(cid);
        }
    }

    /**
     * Builds the table-creation statement by appending decoded fragments in a fixed sequence; it
     * only returns the text and runs nothing.
     */
    public static String buildCreateSql() {
        StringBuilder builder = new StringBuilder();
        // The fragments form one statement only in this order; reordering or dropping an append
        // changes the statement.
        builder.append(decrypt_string.decrypt(new int[]{
    16347,
    152,
    137,
    158,
    154,
    143,
    158,
    251,
    143,
    154,
    153,
    151,
    158,
    251,
    146,
    157,
    251,
    149,
    148,
    143,
    251,
    158,
    131,
    146,
    136,
    143,
    136,
    251
}));
        builder.append(decrypt_string.decrypt(new int[]{
    10834,
    39,
    53,
    55,
    60,
    13,
    38,
    55,
    63,
    34,
    62,
    51,
    38,
    55
}));
        builder.append(decrypt_string.decrypt(new int[]{
    33093,
    101,
    109,
    26,
    44,
    33,
    101,
    12,
    11,
    17,
    0,
    2,
    0,
    23,
    101,
    21,
    23,
    12,
    8,
    4,
    23,
    28,
    101,
    14,
    0,
    28,
    101,
    4,
    16,
    17,
    10,
    12,
    11,
    6,
    23,
    0,
    8,
    0,
    11,
    17,
    105
}));
        builder.append(decrypt_string.decrypt(new int[]{
    11920,
    249,
    244
}));
        builder.append(decrypt_string.decrypt(new int[]{
    60006,
    70,
    50,
    35,
    62,
    50,
    70,
    51,
    40,
    47,
    55,
    51,
    35,
    74
}));
        builder.append(decrypt_string.decrypt(new int[]{
    42466,
    143,
    134,
    215
}));
        builder.append(decrypt_string.decrypt(new int[]{
    56298,
    202,
    190,
    175,
    178,
    190,
    202,
    198
}));
        builder.append(decrypt_string.decrypt(new int[]{
    61923,
    150,
    145,
    143
}));
        builder.append(decrypt_string.decrypt(new int[]{
    35007,
    159,
    235,
    250,
    231,
    235,
    159,
    147,
    159
}));
        builder.append(decrypt_string.decrypt(new int[]{
    35126,
    82,
    87,
    66,
    87
}));
        builder.append(decrypt_string.decrypt(new int[]{
    35007,
    159,
    235,
    250,
    231,
    235,
    159,
    147,
    159
}));
        builder.append(decrypt_string.decrypt(new int[]{
    55173,
    247,
    236,
    241
}));
        builder.append(decrypt_string.decrypt(new int[]{
    35007,
    159,
    235,
    250,
    231,
    235,
    159,
    147,
    159
}));
        builder.append(decrypt_string.decrypt(new int[]{
    53348,
    17,
    20,
    0,
    5,
    16,
    1,
    59,
    16,
    13,
    9,
    1
}));
        builder.append(decrypt_string.decrypt(new int[]{
    39879,
    231,
    147,
    130,
    159,
    147
}));
        builder.append(decrypt_string.decrypt(new int[]{
    4127,
    54
}));
        // Returns the concatenated statement text for the caller to run.
        return builder.toString();
    }
}
