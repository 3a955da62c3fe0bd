package com.bytedance.sdk.component.cache2;

import android.content.Context;

/**
 * Switch for the network layer's stats, turned on by HttpClient.checkProcess. report() (called
 * when an activity resumes) reloads the saved runtime config of the SDK id while it is on.
 */
public class StatsUploader {
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void report(Context context, int sdkId) {
        if (!enabled || context == null) {
            return;
        }
        CacheManagerHolder.Manager manager = CacheManagerHolder.getInstance().getOrCreateManager(sdkId, context);
        manager.prepare();
        manager.start();
    }
}
