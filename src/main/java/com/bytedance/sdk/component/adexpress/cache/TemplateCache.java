/*
 * Keeps template records in a database table with an in-memory LRU layer in front. loadEntry,
 * loadEntries and loadAll read rows into CachedTemplate objects and put each one into memoryCache
 * under its template key. save writes one record by updating or inserting it, and deleteKeys
 * removes records from memory and from the database. A lazily created map of TemplateRef objects
 * mirrors those records for the render listener held by AdConfigHolder, which is told of updates
 * and deletions. Each database-facing method returns early when AdConfigHolder has no database,
 * and gets, puts and removals on memoryCache are done while holding lock.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.template.config.AdConfigHolder;
import com.bytedance.sdk.component.adexpress.template.model.CachedTemplate;
import com.bytedance.sdk.component.adexpress.template.model.TemplateRef;
import com.bytedance.sdk.component.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 静态模板缓存
 */
public class TemplateCache {

    /**
     * Volatile so that the double-checked creation in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile TemplateCache instance;
    /**
     * Read once, when the singleton's memoryCache is built. A change made before the first
     * getInstance call sets the capacity, but a later change does not resize the existing cache.
     */
    public static int maxCacheSize = 2000;
    /**
     * Guards memoryCache entry access and the one-time creation of cacheInfos.
     */
    private final Object lock = new Object();
    /**
     * Maps a template key to the TemplateRef given to the render listener. It stays null until a
     * listener is present in save or loadAll, and is volatile for the double-checked creation
     * there.
     */
    private volatile ConcurrentHashMap<String, TemplateRef> cacheInfos;
    /**
     * Flips to true on the first loadAll call, so only that first call records TemplateRef
     * entries.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Holds at most maxCacheSize entries; once full, the least recently used template is evicted.
     */
    private LruCache<String, CachedTemplate> memoryCache = new LruCache<String, CachedTemplate>(
            maxCacheSize) {
        @Override
        protected int sizeOf(String key, CachedTemplate value) {
            // Each entry weighs 1, so capacity counts templates rather than bytes: with 2000, the
            // 2001st put evicts one entry.
            return 1;
        }
    };

    /**
     * Every key put into memoryCache is added here, and no method removes one. After an eviction
     * or deleteKeys, the key stays, so the set records keys that were seen rather than keys that
     * are present.
     */
    private Set<String> cachedKeys = Collections.synchronizedSet(new HashSet<String>());

    private TemplateCache() {
    }

    /**
     * Lazily creates the single instance, taking the class lock only while instance is still null.
     */
    public static TemplateCache getInstance() {
        if (instance == null) {
            synchronized (TemplateCache.class) {
                if (instance == null) {
                    instance = new TemplateCache();
                }

            }
        }
        return instance;
    }

    /**
     * 获取模板信息
     */
    CachedTemplate loadEntry(String key) {
        // An empty key or a missing database gives null before memory is checked.
        if (TextUtils.isEmpty(key) || AdConfigHolder.getInstance().getDatabase() == null) {
            return null;
        }
        CachedTemplate information = null;
        synchronized (lock) {
            // A memory hit returns at once and skips the database.
            information = memoryCache.get(String.valueOf(key));
        }
        if (information != null) {
            return information;
        }

        // Queries every column of the table with the key as the only selection argument.
        Cursor cursor = AdConfigHolder.getInstance().getDatabase().query(com.common.decrypt_string.decrypt(new int[]{51528,60,45,37,56,36,41,60,45,23,44,33,46,46,23,38,45,63}), null, com.common.decrypt_string.decrypt(new int[]{65324,69,72,17,19}), new
                String[]{key}, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Each matching row becomes a CachedTemplate cached under its own key column.
                    // If several rows match, the one built last is returned.
                    do {

                        String id = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{20527,93,70,91})));
                        String tmpKey = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{8849,248,245})));
                        String md5 = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{43563,70,79,30})));
                        String url = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{42037,64,71,89})));
                        String path = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{42620,24,29,8,29})));
                        String version = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{14918,48,35,52,53,47,41,40})));
                        // Reads the expiry as a long, which is boxed into Long for setExpireTime.
                        Long expiredTime = cursor.getLong(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{16696,77,72,92,89,76,93,103,76,81,85,93})));
                        information = new CachedTemplate().setId(id)
                                .setTmpKey(tmpKey)
                                .setMd5(md5)
                                .setUrl(url)
                                .setPath(path)
                                .setVersion(version)
                                .setExpireTime(expiredTime);
                        synchronized (lock) {
                            memoryCache.put(tmpKey, information);
                        }
                        cachedKeys.add(tmpKey);
                    } while (cursor.moveToNext());
                    // Reached only when the cursor had at least one row; an empty result falls
                    // through to return null.
                    return information;
                }
            } catch (Throwable e) {
                // Any error while reading is logged and the method returns null, after the finally
                // block closes the cursor.
                LogUtils.e(com.common.decrypt_string.decrypt(new int[]{61711,91,98,127,99,75,109,71,106,99,127,106,125}), com.common.decrypt_string.decrypt(new int[]{53381,226,224,241,209,224,232,245,233,228,241,224,165,224,247,247,234,247}),
                        e);
            } finally {
                // Runs on every exit from the try, including the return inside it, so the cursor
                // is always closed.
                cursor.close();
            }
        }
        return null;
    }


    /**
     * 向数据库请求ids对应的模板
     */
    Set<CachedTemplate> loadEntries(String ids) {
        // ids is passed whole as one selection argument; it is not split into separate ids here.
        if (TextUtils.isEmpty(ids) || AdConfigHolder.getInstance().getDatabase() == null) {
            return null;
        }
        // Collects results; this stays empty, not null, when the query yields no cursor or no
        // rows.
        Set<CachedTemplate> informations = new HashSet<>();

        Cursor cursor = AdConfigHolder.getInstance().getDatabase().query(com.common.decrypt_string.decrypt(new int[]{30097,229,244,252,225,253,240,229,244,206,245,248,247,247,206,255,244,230}), null, com.common.decrypt_string.decrypt(new int[]{63558,52,47,50,123,121}), new
                String[]{ids}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {

                        CachedTemplate information = null;
                        // Rows with an empty key are skipped, since the key is what the memory
                        // cache is indexed by.
                        String tmpKey = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{35074,107,102})));
                        if (TextUtils.isEmpty(tmpKey)) {
                            continue;
                        }
                        // A cached object for this key is reused as is, so callers share the
                        // instance already in memory instead of a fresh copy of the row.
                        synchronized (lock) {
                            information = memoryCache.get(tmpKey);
                        }
                        if (information != null) {
                            informations.add(information);
                            continue;
                        }

                        String md5 = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{43181,192,201,152})));
                        String url = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{24170,31,24,6})));
                        String path = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{23874,38,35,54,35})));
                        String version = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{6229,35,48,39,38,60,58,59})));
                        Long expiredTime = cursor.getLong(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{9035,62,59,47,42,63,46,20,63,34,38,46})));
                        // The id is set from the ids argument, not read from a column, so every
                        // row built here carries the same id.
                        information = new CachedTemplate().setId(ids)
                                .setTmpKey(tmpKey)
                                .setMd5(md5)
                                .setUrl(url)
                                .setPath(path)
                                .setVersion(version)
                                .setExpireTime(expiredTime);
                        informations.add(information);
                        synchronized (lock) {
                            // Caches the new object so that later loadEntry or loadEntries calls
                            // for this key hit memory.
                            memoryCache.put(tmpKey, information);
                        }
                        cachedKeys.add(tmpKey);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            } finally {
                // Closes the cursor whether the loop ends normally or through the exception that
                // the catch block ignores.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }


        // Returns null only for empty ids or no database; otherwise it returns a set, possibly
        // empty.
        return informations;
    }

    /**
     * 读取所有模板信息
     */
    List<CachedTemplate> loadAll() {
        if (AdConfigHolder.getInstance().getDatabase() == null) {
            return null;
        }
        // The old value is read before it is set, so only a call that finds the flag false records
        // references below.
        boolean loadingAll = loading.get();
        loading.set(true);

        List<CachedTemplate> informations = new ArrayList<>();

        // No selection, so every row of the table is read.
        Cursor cursor = AdConfigHolder.getInstance().getDatabase().query(com.common.decrypt_string.decrypt(new int[]{9815,35,50,58,39,59,54,35,50,8,51,62,49,49,8,57,50,32}), null, null, null, null, null, null);
        if (cursor != null) {
            try {
                // A new cursor starts before the first row, so moveToNext visits each row,
                // including the first.
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{30880,210,201,212})));
                    String tmpKey = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{27182,71,74})));
                    String md5 = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{48403,126,119,38})));
                    String url = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{6584,205,202,212})));
                    String path = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{39162,158,155,142,155})));
                    String version = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{53383,241,226,245,244,238,232,233})));
                    Long expiredTime = cursor.getLong(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{25519,218,223,203,206,219,202,240,219,198,194,202})));
                    informations.add(new CachedTemplate().setId(id)
                            .setTmpKey(tmpKey)
                            .setMd5(md5)
                            .setUrl(url)
                            .setPath(path)
                            .setVersion(version)
                            .setExpireTime(expiredTime));
                    //加入缓存
                    synchronized (lock) {
                        // Caches the object just appended, the last element of the list.
                        memoryCache.put(tmpKey, informations.get(informations.size() - 1));
                    }
                    cachedKeys.add(tmpKey);
                    // 首次读取时逐个记录模板引用信息
                    if (!loadingAll) {
                        if (AdConfigHolder.getInstance().getRenderListener() != null) {
                            if (cacheInfos == null) {
                                synchronized (lock) {
                                    // Checked again under lock so that concurrent callers create
                                    // the map only once.
                                    if (cacheInfos == null) {
                                        cacheInfos = new ConcurrentHashMap<>();
                                    }
                                }
                            }
                            if (tmpKey != null && !cacheInfos.containsKey(tmpKey)) {
                                cacheInfos.put(tmpKey, new TemplateRef(id, tmpKey, md5));
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtils.e(com.common.decrypt_string.decrypt(new int[]{36465,37,28,1,29,53,19,57,20,29,1,20,3}), com.common.decrypt_string.decrypt(new int[]{2282,141,143,158,190,143,135,154,134,139,158,143,202,143,152,152,133,152}),
                        e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // If an error stops the loop, the rows built so far are still returned after the cursor is
        // closed.
        return informations;
    }


    /**
     * 保存模板信息到数据库和内存缓存
     */
    void save(CachedTemplate info, boolean skipRenderCallBack) {
        // Nothing is written for a null record, a missing database or an empty key, since the key
        // is the lookup column for both the database and memory.
        if (info == null) {
            return;
        }
        if (AdConfigHolder.getInstance().getDatabase() == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getTmpKey())) {
            return;
        }
        // Looks up existing rows for this key to decide between update and insert and to learn the
        // previous id.
        Cursor cursor = AdConfigHolder.getInstance().getDatabase().query(com.common.decrypt_string.decrypt(new int[]{23643,47,62,54,43,55,58,47,62,4,63,50,61,61,4,53,62,44}), null, com.common.decrypt_string.decrypt(new int[]{5395,122,119,46,44}), new
                String[]{info.getTmpKey()}, null, null, null);
        // Any matching row means the record is updated in place rather than inserted again.
        boolean updated = cursor != null && cursor.getCount() > 0;
        String oldId = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Keeps the first matching row's id so that the listener can be told to drop
                    // it after the new id is stored.
                    oldId = cursor.getString(cursor.getColumnIndex(com.common.decrypt_string.decrypt(new int[]{6747,41,50,47})));
                }
                // The cursor is closed here inside the try, so a failure while reading it skips
                // the close.
                cursor.close();
            } catch (Throwable ignore) {
            }
        }
        // All seven fields are written, so an update fully replaces the stored values for this
        // key.
        ContentValues values = new ContentValues();
        values.put(com.common.decrypt_string.decrypt(new int[]{46835,129,154,135}), info.getId());
        values.put(com.common.decrypt_string.decrypt(new int[]{40648,161,172}), info.getTmpKey());
        values.put(com.common.decrypt_string.decrypt(new int[]{35465,228,237,188}), info.getMd5());
        values.put(com.common.decrypt_string.decrypt(new int[]{24290,151,144,142}), info.getUrl());
        values.put(com.common.decrypt_string.decrypt(new int[]{34511,171,174,187,174}), info.getPath());
        values.put(com.common.decrypt_string.decrypt(new int[]{15577,175,188,171,170,176,182,183}), info.getVersion());
        values.put(com.common.decrypt_string.decrypt(new int[]{60271,26,31,11,14,27,10,48,27,6,2,10}), info.getExpireTime());
        if (updated) {
            AdConfigHolder.getInstance().getDatabase().update(com.common.decrypt_string.decrypt(new int[]{44465,197,212,220,193,221,208,197,212,238,213,216,215,215,238,223,212,198}),
                    values, com.common.decrypt_string.decrypt(new int[]{39168,105,100,61,63}), new String[]{info.getTmpKey()});
        } else {
            AdConfigHolder.getInstance().getDatabase().insert(com.common.decrypt_string.decrypt(new int[]{10873,13,28,20,9,21,24,13,28,38,29,16,31,31,38,23,28,14}), values);
        }
        //加入缓存
        synchronized (lock) {
            // Replaces any cached object for the key with the one just saved, so memory matches
            // the row that was written.
            memoryCache.put(info.getTmpKey(), info);
        }
        cachedKeys.add(info.getTmpKey());
        try {
            // Listener calls are skipped when skipRenderCallBack is set, and any error they throw
            // is swallowed so the save still counts.
            if (!skipRenderCallBack && AdConfigHolder.getInstance().getRenderListener() != null) {
                if (cacheInfos == null) {
                    synchronized (lock) {
                        if (cacheInfos == null) {
                            cacheInfos = new ConcurrentHashMap<>();
                        }
                    }
                }
                TemplateRef adInfo = new TemplateRef(info.getId(), info.getTmpKey(), info.getMd5());
                // Overwrites any earlier reference for this key, unlike loadAll, which keeps
                // existing entries.
                cacheInfos.put(info.getTmpKey(), adInfo);
                // Example: key k stored with id a, then saved with id b, calls delete(a, k) and
                // then update(b, ref). delete runs whenever a previous row existed, even if its id
                // equals the new one.
                if (oldId != null) {
                    AdConfigHolder.getInstance().getRenderListener().delete(oldId, adInfo.getKey());
                }
                AdConfigHolder.getInstance().getRenderListener().update(info.getId(), adInfo);
            }
        } catch (Throwable e) {

        }
    }


    /**
     * 删除一批Key对应的数据
     */
    void deleteKeys(Set<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        if (AdConfigHolder.getInstance().getDatabase() == null) {
            return;
        }
        // Copies the set into an array so that the loop works on a fixed snapshot.
        String[] removeKeys = keys.toArray(new String[keys.size()]);
        if (removeKeys.length <= 0) {
            return;
        }
        // For each key, the memory entry, the database row and the listener reference are removed,
        // in that order.
        for (int i = 0; i < removeKeys.length; i++) {
            removeFromMemory(removeKeys[i]);
            // Deletes rows whose selection matches this key, given as the only argument.
            AdConfigHolder.getInstance().getDatabase().delete(com.common.decrypt_string.decrypt(new int[]{8025,45,60,52,41,53,56,45,60,6,61,48,63,63,6,55,60,46}), com.common.decrypt_string.decrypt(new int[]{15217,24,21,76,78}), new String[]{removeKeys[i]});
            removeCacheInfo(removeKeys[i]);
        }
    }

    /**
     * Tells the render listener to drop the reference for key and removes it from cacheInfos. It
     * does nothing when the map was never created, is empty, or has no entry for key, and errors
     * are swallowed.
     */
    void removeCacheInfo(String key) {
        try {
            if (cacheInfos == null || cacheInfos.isEmpty()) {
                return;
            }
            TemplateRef info = cacheInfos.get(key);
            if (info == null) {
                return;
            }
            String id = info.getId();
            // The listener is told only when the reference has a non-empty id, but the map entry
            // is removed in both cases.
            if (!TextUtils.isEmpty(id) && AdConfigHolder.getInstance().getRenderListener() != null) {
                AdConfigHolder.getInstance().getRenderListener().delete(id, key);
            }
            cacheInfos.remove(key);
        } catch (Throwable e) {

        }
    }


    /**
     * 将内存对应缓存删除
     */
    private void removeFromMemory(String key) {
        // An empty key is ignored, and an empty cache skips taking the lock.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (memoryCache == null || memoryCache.size() <= 0) {
            return;
        }
        synchronized (lock) {
            memoryCache.remove(key);
        }
    }

    /**
     * Static, so the statement can be built before any instance exists. The fragments are appended
     * in a fixed order, and the column names that the other methods read and write must match the
     * ones this statement defines.
     */
    public static String getCreateTableSql() {
        StringBuilder builder = new StringBuilder();
        // 拼接建表语句
        builder.append(com.common.decrypt_string.decrypt(new int[]{55190,213,196,211,215,194,211,182,194,215,212,218,211,182,223,208,182,216,217,194,182,211,206,223,197,194,197,182}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{36047,187,170,162,191,163,174,187,170,144,171,166,169,169,144,161,170,184}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{14023,231,239,152,174,163,231,142,137,147,130,128,130,149,231,151,149,142,138,134,149,158,231,140,130,158,231,134,146,147,136,142,137,132,149,130,138,130,137,147,235}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{9541,55,44,49}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{9665,225,149,132,153,149,225,237}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{42782,119,122}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{46711,87,35,50,47,35,87,34,57,62,38,34,50,91}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{58561,172,165,244}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{9665,225,149,132,153,149,225,237}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{13037,152,159,129}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{36470,86,34,51,46,34,86,90,86}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{61641,173,168,189,168}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{36470,86,34,51,46,34,86,90,86}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{29972,98,113,102,103,125,123,122}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{36470,86,34,51,46,34,86,90,86}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{28655,154,159,139,142,155,138,176,155,134,130,138}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{18892,236,152,137,148,152}));
        builder.append(com.common.decrypt_string.decrypt(new int[]{24899,106}));
        return builder.toString();
    }
}
