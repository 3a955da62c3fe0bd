/*
 * Backs the store with one SharedPreferences file per name, kept in a static map so every
 * getInstance call with that name shares one object. Each write opens a fresh editor and finishes
 * it with apply, so the value is readable at once while the disk write happens later. Reads go
 * straight to SharedPreferences.
 */
package com.bytedance.sdk.component.storage.kv.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.bytedance.sdk.component.storage.KeyValueStore;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A key-value store kept in the app's SharedPreferences file of the given name (one instance per name). */
public class PrefsStore implements KeyValueStore {
    /**
     * Keyed by file name; entries are never removed, so a store lasts as long as the process.
     */
    private static final Map<String, PrefsStore> instances = new ConcurrentHashMap<>();
    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** A null context falls back to AppContextHolder's. */
    public static PrefsStore getInstance(String name, Context context) {
        // The lock-free get serves the usual case, and the second get inside the lock stops two
        // threads from each creating a store for one name.
        PrefsStore store = instances.get(name);
        if (store == null) {
            synchronized (PrefsStore.class) {
                store = instances.get(name);
                if (store == null) {
                    // The passed context matters only on the first call for a name; later calls
                    // return the cached store whatever they pass. With both this argument and the
                    // holder's context null, the next line throws NullPointerException.
                    Context ctx = context != null ? context : AppContextHolder.getContext();
                    store = new PrefsStore(ctx.getSharedPreferences(name, Context.MODE_PRIVATE));
                    instances.put(name, store);
                }
            }
        }
        return store;
    }

    @Override
    public void putInt(String key, int value) {
        // apply returns before the value reaches disk, so a read right after already sees it, but
        // the write can be lost if the process ends first.
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
