/*
 * Declares typed put and get calls over a named store. The default put and get overloads only pick
 * the typed method from the Java type of the value, so an implementation writes just the typed
 * methods.
 */
package com.bytedance.sdk.component.storage;

import java.util.Map;
import java.util.Set;

/** A named key-value store of the SDK (SharedPreferences, the cross-process provider or Keva). */
public interface KeyValueStore {
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putStringSet(String key, Set<String> value);

    /**
     * Each getter returns defaultValue when the key holds no value.
     */
    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    Map<String, ?> getAll();

    void remove(String key);

    void clear();

    // The short forms that callers use, by value type.

    default void put(String key, int value) {
        // The overload is picked by static type: put(key, 5) reaches putInt, put(key, 5L) putLong
        // and a String putString; there is no set overload, so sets go through putStringSet.
        putInt(key, value);
    }

    default void put(String key, long value) {
        putLong(key, value);
    }

    default void put(String key, float value) {
        putFloat(key, value);
    }

    default void put(String key, boolean value) {
        putBoolean(key, value);
    }

    default void put(String key, String value) {
        putString(key, value);
    }

    /**
     * The default's type picks the getter, so get(key, 0) reads an int while get(key, 0L) reads a
     * long for the same key.
     */
    default int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    default long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    default float get(String key, float defaultValue) {
        return getFloat(key, defaultValue);
    }

    default boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    default String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }
}
