package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.app.AppContextHolder;

/**
 * Stored common config: the last answer of the config server, its version, and when to ask again.
 */
public final class ConfigPrefs {
    /**
     * Reads and writes the common config text, its version and the next update time in the private
     * shared preferences "onetrack_config". Other util classes read their switches through prefs()
     * from the same file. Writes use apply, so a later read in this process sees the new value at
     * once, while the disk write happens afterwards.
     */
    static final String PREFS = "onetrack_config";

    private ConfigPrefs() {
    }

    static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCommonConfig() {
        // An empty string means no config has been stored yet.
        return prefs().getString("common_config", "");
    }

    public static void setCommonConfig(String json) {
        prefs().edit().putString("common_config", json).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString("config_version", version).apply();
    }

    public static long getNextUpdateTime() {
        return prefs().getLong("next_update", 0L);
    }

    public static void setNextUpdateTime(long time) {
        prefs().edit().putLong("next_update", time).apply();
    }
}
