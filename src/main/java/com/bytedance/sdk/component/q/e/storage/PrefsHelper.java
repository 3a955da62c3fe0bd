/*
 * Reads and writes typed values in named SharedPreferences files, backed by a process-wide cache
 * of values keyed by file name and then by key. putValue skips a value equal to the cached one and
 * caches what it writes. getStringValue checks the cache first and caches whatever it loads. The
 * cache sits behind a SoftReference, so the garbage collector may drop it, and each accessor
 * treats a cleared reference as empty. An empty file name is replaced by a decoded default, both
 * for storage and for the cache.
 */
package com.bytedance.sdk.component.q.e.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsHelper {
    /**
     * Memory pressure can clear the whole cache at once; the reference is replaced only inside
     * putCachedValue, under the class lock.
     */
    private static volatile SoftReference<ConcurrentHashMap<String, Map<String, Object>>> cache;

    /**
     * A null context yields null; clearPrefs and getAllValues use the result without checking it.
     */
    private static SharedPreferences getPrefs(Context context,String name) {
        if (context == null) {
            return null;
        }

        String storageKey = getStorageKey(name);

        return context.getSharedPreferences(storageKey, Context.MODE_PRIVATE);
    }

    /**
     * TextUtils.isEmpty covers null too, so null and empty names share one file and one cache
     * entry.
     */
    private static String getStorageKey(String name) {
        if (TextUtils.isEmpty(name)) {
            name = decrypt_string.decrypt(new int[]{31126, 229, 230, 254, 243, 250, 230, 243, 228, 201, 226, 226, 249, 230, 243, 248, 247, 242, 229, 242, 253});
        }
        return name;
    }
    private static Object getCachedValue(String name ,String key) {
        if (PrefsHelper.cache != null) {
            ConcurrentHashMap<String, Map<String, Object>> cacheMap = PrefsHelper.cache.get();
            if (cacheMap != null) {
                Map<String, Object> cachedValues = cacheMap.get(getStorageKey(name));
                if (cachedValues != null) {
                    return cachedValues.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Synchronized on the class, the same lock putValue holds, so a cleared cache is rebuilt only
     * once; the inner maps are synchronized HashMaps, which also accept null values.
     */
    private static synchronized void putCachedValue(String name, String key, Object value) {
        ConcurrentHashMap<String, Map<String, Object>> cacheMap = PrefsHelper.cache == null ? null : PrefsHelper.cache.get();
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<String, Map<String, Object>>();
            PrefsHelper.cache = new SoftReference<>(cacheMap);
        }
        String storageKey = getStorageKey(name);
        Map<String, Object> map = cacheMap.get(storageKey);
        if (map == null) {
            map = Collections.synchronizedMap(new HashMap<String, Object>());
            cacheMap.put(storageKey, map);
        }
        map.put(key, value);
    }

    /**
     * Only empties the entry for this name; cached values for other files stay.
     */
    private static void clearCache(String name) {
        if (PrefsHelper.cache != null && PrefsHelper.cache.get() != null) {
            Map<String, Object> cachedValues = PrefsHelper.cache.get().get(getStorageKey(name));
            if (cachedValues != null) {
                cachedValues.clear();
            }
        }
    }

    /**
     * value must be non-null because equals is called on it. A value equal to the cached one skips
     * the write entirely, so the skip depends on the cache matching the file.
     */
    static synchronized <T> void putValue(Context context, String name, String key, T value) {
        SharedPreferences sharedPreferences = getPrefs(context, name);
        if (sharedPreferences == null) {
            return;
        }

        Object cachedValue = getCachedValue(name, key);
        if ((value.equals(cachedValue))) {
            return;
        }

        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Only Boolean, String, Integer, Long and Float are written; the types are disjoint, so at
        // most one branch runs, and any other type leaves the edit empty.
        if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        }

        if (value instanceof String) {
            edit.putString(key, (String) value);
        }

        if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        }

        if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        }

        if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        }

        edit.apply();

        // Cached after apply, so later reads get the value without touching the file.
        putCachedValue(name, key, value);
    }
    /**
     * defaultValue is passed on as the type selector of readFromPrefs, not returned as a fallback.
     * A missing key loads null, which is cached but reads as a miss next time, and concatenation
     * turns it into the text null plus the suffix.
     */
    static String getStringValue(Context context, String name, String key, String defaultValue) {
        Object cachedValue = getCachedValue(name, key);
        if (cachedValue != null) {
            return cachedValue +decrypt_string.decrypt(new int[]{42532});
        }
        Object fromPrefs = readFromPrefs(context, name, key, defaultValue);
        putCachedValue(name, key, fromPrefs);
        return fromPrefs + decrypt_string.decrypt(new int[]{42532});
    }

    private static Object readFromPrefs(Context context, String name, String key, String type) {
        String storageKey = getStorageKey(name);
        // The presence check comes first, so the typed getters' fallback defaults (false, 0, 0L,
        // 0.0f) are only reached when the file is unavailable.
        if (!containsKey(context, storageKey,key)) {
            return null;
        }
        // Type names compare case-insensitively; two of them both read a String, and an
        // unrecognised type returns null.
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{50505, 58, 61, 59, 32, 39, 46}))) {
           return getStringFromPrefs(context,storageKey,key,null);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{6221, 47, 34, 34, 33, 40, 44, 35}))) {
            return getBooleanValue(context, storageKey, key, false);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{42551, 94, 89, 67}))) {
           return getIntValue(context,storageKey,key,0);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{45434, 22, 21, 20, 29}))) {
           return getLongValue(context,storageKey,key, 0L);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{37888, 102, 108, 111, 97, 116}))) {
           return getFloatValue(context,storageKey,key,0.0f);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{22866, 33, 38, 32, 59, 60, 53, 13, 33, 55, 38}))) {
            return getStringFromPrefs(context,storageKey,key,null);
        }

        return null;
    }

    /**
     * Like the other typed getters, this one returns the caller's default when there is no
     * context.
     */
    private static String getStringFromPrefs(Context context, String name, String key, String defaultValue) {
        SharedPreferences sharedPreferences = getPrefs(context, name);
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getString(key, defaultValue);
    }

    private static int getIntValue(Context context, String name, String key, int defaultValue) {
        SharedPreferences sharedPreferences = getPrefs(context, name);
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getInt(key, defaultValue);
    }

    private static float getFloatValue(Context context, String name, String key, float defaultValue) {
        SharedPreferences sharedPreferences = getPrefs(context, name);
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getFloat(key, defaultValue);
    }

    private static boolean getBooleanValue(Context context, String name, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = getPrefs(context, name);
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getBoolean(key, defaultValue);
    }
    private static long getLongValue(Context context, String name,String key, long defaultValue) {
        SharedPreferences sharedPreferences = getPrefs(context, name);
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getLong(key, defaultValue);
    }
    /**
     * False both when the context is null and when the key is absent.
     */
    static boolean containsKey(Context context,String name, String key) {
        SharedPreferences sharedPreferences = getPrefs(context, name);
        return sharedPreferences != null && sharedPreferences.contains(key);
    }

    static void removeValue(Context context, String name, String key) {
        try {
            SharedPreferences sharedPreferences = getPrefs(context, name);
            if (sharedPreferences == null) {
                return;
            }

            // The key is removed from the file before it is removed from the cache; a missing or
            // empty cache map leaves nothing to evict.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove(key);
            edit.apply();

            String storageKey;
            Map<String, Object> cachedValues;
            if ((PrefsHelper.cache != null) && (PrefsHelper.cache.get() != null) && (!TextUtils.isEmpty(storageKey = getStorageKey(name))) && ((cachedValues = PrefsHelper.cache.get().get(storageKey)) != null) && (cachedValues.size() != 0)) {
                cachedValues.remove(key);
                // The reference is checked again before the put, because the soft reference may
                // have been cleared since the earlier check.
                if ((PrefsHelper.cache != null) && (PrefsHelper.cache.get() != null)) {
                    PrefsHelper.cache.get().put(storageKey, cachedValues);
                }
            }
        } catch (Throwable t) {
            // 吞异常
        }
    }

    static void clearPrefs(Context context, String name) {
        // Needs a non-null context, since the result of getPrefs is used without a check. The file
        // is cleared before its cache entry.
        SharedPreferences.Editor edit = getPrefs(context, name).edit();
        edit.clear();
        edit.apply();
        clearCache(name);
    }

    static Map<String, ?> getAllValues(Context context, String name) {
        // Needs a non-null context as well; it reads the whole file straight from
        // SharedPreferences and bypasses the cache.
        return getPrefs(context, name).getAll();
    }

}
