/*
 * Stores the context handed to OneTrack at start and reads the app's version name from it.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Holds the application context OneTrack runs with, set once at its start.
 */
public final class AppContextHolder {
    private static volatile Context context;

    private AppContextHolder() {
    }

    public static void init(Context ctx) {
        // Prefers the application context, falling back to the given one when it has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns empty when not initialised, when the version name is unset or when the lookup
     * throws.
     */
    public static String getAppVersion() {
        Context ctx = context;
        if (ctx == null) {
            return "";
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
