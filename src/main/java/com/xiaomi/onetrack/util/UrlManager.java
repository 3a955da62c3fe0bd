package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.onetrack.app.AppContextHolder;

/**
 * Addresses of the analytics servers. They are read from the setting "server" (base URL) in the
 * shared preferences "onetrack_server"; with none set there is no server to reach.
 */
public final class UrlManager {
    public static final String PREFS = "onetrack_server";
    public static final String KEY_SERVER = "server";
    private static final UrlManager INSTANCE = new UrlManager();

    private UrlManager() {
    }

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    String getServer() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER, "");
    }

    public String getUploadUrl() {
        return getServer() + "/track/upload";
    }

    public String getSecretKeyUrl() {
        return getServer() + "/track/key";
    }
}
