/*
 * Gives one KeyValueStore per store name, which forwards every read, write, remove and clear to
 * the static ProviderStore methods with that name as the first argument. Instances stay in a
 * static concurrent map for the life of the process, so later lookups for a name return the stored
 * object.
 */
package com.bytedance.sdk.component.q.e.storage;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.common.decrypt_string;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsImpl implements KeyValueStore {

    /**
     * Keyed by store name; nothing in this class removes entries.
     */
    private final static Map<String, KeyValueStore> instances = new ConcurrentHashMap<String, KeyValueStore>();
    private String packageName;

    public static KeyValueStore getInstance(String packageName) {
        // An empty or null name is replaced by a decoded default, so all such callers share one
        // instance.
        if (TextUtils.isEmpty(packageName)) {
            packageName = decrypt_string.decrypt(new int[]{41768, 92, 92, 119, 73, 76, 119, 91, 76, 67, 119, 69, 93, 68, 92, 65, 119, 91, 88});
        }
        KeyValueStore bytedStorage = instances.get(packageName);
        if (bytedStorage == null) {
            bytedStorage = new PrefsImpl(packageName);
            instances.put(packageName, bytedStorage);
        }
        return bytedStorage;
    }

    /**
     * Private, so getInstance is the only way to create an instance.
     */
    private PrefsImpl(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void putInt(String key, int value) {
        // Like every override here, forwards to the ProviderStore method of the same kind, adding
        // packageName and passing the other arguments unchanged.
        ProviderStore.putInt(packageName, key, value);
    }

    @Override
    public void putLong(String key, long value) {
        ProviderStore.putLong(packageName, key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        ProviderStore.putFloat(packageName, key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        ProviderStore.putBoolean(packageName, key, value);
    }

    @Override
    public void putString(String key, String value) {
        ProviderStore.putString(packageName, key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        ProviderStore.putStringSet(packageName, key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return ProviderStore.getInt(packageName, key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return ProviderStore.getLong(packageName, key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return ProviderStore.getFloat(packageName, key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return ProviderStore.getBoolean(packageName, key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return ProviderStore.getString(packageName, key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return ProviderStore.getStringSet(packageName, key, defaultValue);
    }

    @Override
    public Map<String, ?> getAll() {
        return ProviderStore.getAll(packageName);
    }

    @Override
    public void remove(String key) {
        ProviderStore.remove(packageName, key);
    }

    @Override
    public void clear() {
        // Forwards to ProviderStore.clearAll, which despite the different name is still scoped to
        // this packageName.
        ProviderStore.clearAll(packageName);
    }

}
