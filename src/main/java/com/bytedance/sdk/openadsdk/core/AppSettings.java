package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persisted settings: a key-value store in the app's private preferences, and the switches and
 * limits the SDK reads. The switches keep their defaults until the SDK's settings fetch (core) supplies others.
 */
public class AppSettings {
    private static final String PREFS_NAME = "ad_sdk_settings";
    private static final AppSettings INSTANCE = new AppSettings();

    /** Default number of preloaded videos kept on disk. */
    private volatile int maxCacheCount = 10;
    private volatile int cacheDirType = 0;
    private volatile boolean directRunEnabled = false;
    private volatile boolean audioFocusEnabled = false;
    private volatile boolean checkEnabled = false;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public int getMaxCacheCount() {
        return maxCacheCount;
    }

    public int getCacheDirType() {
        return cacheDirType;
    }

    /** Whether a task may run on the calling thread instead of being posted to the main thread. */
    public boolean isDirectRunEnabled() {
        return directRunEnabled;
    }

    public boolean isAudioFocusEnabled() {
        return audioFocusEnabled;
    }

    /** Whether the environment check is reported. */
    public boolean isCheckEnabled() {
        return checkEnabled;
    }
}
