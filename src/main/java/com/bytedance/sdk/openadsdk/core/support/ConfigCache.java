/*
 * Keeps a Boolean flag per key in a key-value store, each saved as a JSON object holding the value
 * and its save time in milliseconds. save writes an entry and marks the in-memory map dirty.
 * loadAll rebuilds that map from storage only when it is dirty, and otherwise returns a copy of
 * it. readAll applies the caller's ttl and deletes entries older than three days, while getIfFresh
 * reads one entry straight from storage and applies its own ttl check.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class ConfigCache {

    /**
     * 本地存储变化后置为 true，下次读取时刷新内存缓存
     */
    private static AtomicBoolean dirty = new AtomicBoolean(true);
    /**
     * 内存缓存
     */
    public static volatile Map<String, Boolean> cache = new ConcurrentHashMap<>();

    /**
     * 本地存储
     */
    private static final KeyValueStore storage = CacheFactory.getStore(decrypt_string.decrypt(new int[]{50570, 254, 254, 213, 249, 233, 226, 239, 231, 239, 213, 233, 226, 239, 233, 225, 213, 230, 227, 249, 254, 213, 233, 235, 233, 226, 239}), true);
    /**
     * 构造函数
     */
    private ConfigCache() {
    }

    public static void save(String key, Boolean skip) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String value;
        // A null flag is stored as a fixed placeholder text rather than being skipped.
        if (skip == null) {
            value = decrypt_string.decrypt(new int[]{48619});
        } else {
            try {
                value = skip.toString();
            } catch (Throwable t) {
                return;
            }
        }
        JSONObject collect;
        try {
            collect = new JSONObject();
        } catch (Throwable e) {
            return;
        }
        try {
            collect.put(decrypt_string.decrypt(new int[]{63974, 144, 135, 138, 147, 131}), value);
        } catch (Throwable e) {
            return;
        }
        try {
            collect.put(decrypt_string.decrypt(new int[]{6509, 25, 4, 0, 8}), System.currentTimeMillis());
        } catch (Throwable e) {
            return;
        }
        // dirty is set only after the write succeeds. Any earlier failure building the JSON, or a
        // failed write, leaves storage and the cached map as they were.
        try {
            storage.put(key, collect.toString());
            dirty.set(true);
        } catch (Throwable e) {

        }
    }

    public static Map<String, Boolean> loadAll(long ttl) {
        Map<String, Boolean> ret = null;
        // 如果，显示脏了，那就，重新读取本地存储
        try {
            // Double-checked locking. The flag is cleared inside the lock before reading, so a
            // save that lands during readAll sets it again and the next call reloads.
            if (dirty.get()) {
                synchronized (ConfigCache.class) {
                    if (dirty.get()) {
                        dirty.set(false);
                        // On refresh the caller gets readAll's own map, whose contents were copied
                        // into cache. Otherwise a copy of cache is returned, so either way the
                        // returned map is separate from cache.
                        ret = readAll(ttl);
                        return ret;
                    }
                }
            }
            // 否则直接返回缓存
            return new HashMap<>(cache);
        } catch (Throwable ignored) {
            return new HashMap<>();
        }
    }

    /**
     * Also public: a direct call replaces cache but leaves the dirty flag unchanged.
     */
    public static Map<String, Boolean> readAll(long ttl) {
        Map<String, Boolean> ret = new HashMap<>();
        try {
            Map<String, ?> all = storage.getAll();
            if (all == null || all.isEmpty()) {
                return ret;
            }
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                // Each stored value must be JSON with a timestamp. One bad entry throws, and the
                // catch below returns the entries read so far without replacing cache.
                JSONObject json = new JSONObject(entry.getValue().toString());
                long timestamp = json.getLong(decrypt_string.decrypt(new int[]{64808, 92, 65, 69, 77}));
                // 默认缓存时长为3天，超过3天字段就自动删除
                long now = System.currentTimeMillis();
                // Entries older than three days (259,200,000 ms) are deleted from storage whatever
                // the ttl. For example, with a one-hour ttl, a two-hour-old entry is skipped but
                // kept, and a four-day-old entry is deleted.
                if (now - timestamp > 1000 * 60 * 60 * 24 * 3) {
                    remove(entry.getKey());
                    continue;
                }
                if (now - timestamp > ttl) {
                    continue;
                }
                // parseBoolean yields true only for the text true in any letter case. Any other
                // stored text reads as false.
                ret.put(entry.getKey(), Boolean.parseBoolean(json.get(decrypt_string.decrypt(new int[]{
                        54324, 66, 85, 88, 65, 81
                })).toString()));
            }
            // A new map is filled first and then published, so readers of the public field
            // never see it empty or half-filled.
            cache = new ConcurrentHashMap<>(ret);
        } catch (Throwable t) {
            return ret;
        }
        return ret;
    }

    /**
     * 返回指定Key的对象。如果过期，返回 null
     * @param oid 条目的唯一标识
     * @param ttl 有效时长（毫秒）
     * @return Boolean
     */
    public static Boolean getIfFresh(String oid, long ttl) {
        // 判空
        if (TextUtils.isEmpty(oid)) {
            return null;
        }
        JSONObject json;
        try {
            json = readEntry(oid);
            if (null == json) {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
        try {
            // 如果过期，就忽略
            long timestamp = json.getLong(decrypt_string.decrypt(new int[]{60870, 178, 175, 171, 163}));
            // Unlike readAll, this never deletes old entries. An entry older than ttl, or one
            // lacking a timestamp or a value, gives null.
            if (System.currentTimeMillis() - timestamp > ttl) {
                // 过期了，那就直接 return null;
                return null;
            }
        } catch (Throwable e) {

            return null;
        }
        try {
            return Boolean.parseBoolean(json.getString(decrypt_string.decrypt(new int[]{50699, 125, 106, 103, 126, 110})));
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * 清除一条记录
     * @param oid 条目的唯一标识
     */
    private static void remove(String oid) {
        storage.remove(oid);
    }

    private static JSONObject readEntry(String oid) {
        // A missing key or empty text gives null, as does text that is not valid JSON.
        String raw = storage.getString(oid, decrypt_string.decrypt(new int[]{50897}));
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (Throwable ignored) {

        }
        return null;
    }
}
