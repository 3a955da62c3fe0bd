package com.xiaomi.onetrack.util;

/**
 * Keeps the (encrypted) session secret key and when it was fetched.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static String getSecretKey() {
        return ConfigPrefs.prefs().getString("secret_key", "");
    }

    public static void putSecretKey(String value) {
        ConfigPrefs.prefs().edit().putString("secret_key", value).apply();
    }

    public static void putSecretKeyTime(long time) {
        ConfigPrefs.prefs().edit().putLong("secret_key_time", time).apply();
    }
}
