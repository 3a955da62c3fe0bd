package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.config.ConfigUpdater;
import com.xiaomi.onetrack.upload2.DatabaseManager;

/**
 * Entry of the analytics: started once with the app's context. Events go to the event store
 * (DatabaseManager), which uploads them in batches.
 */
public final class OneTrack {
    public enum NetType {
        NOT_CONNECTED, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, WIFI, ETHERNET, UNKNOWN, CONNECTED
    }

    private static volatile boolean restrictGetNetworkInfo;
    private static boolean started;

    private OneTrack() {
    }

    /** Starts the analytics: context, remote config and the event store's purge. */
    public static synchronized void init(Context context) {
        if (!started) {
            started = true;
            AppContextHolder.init(context);
            ConfigUpdater.start();
            DatabaseManager.getInstance().cleanExpired();
        }
    }

    public static boolean isRestrictGetNetworkInfo() {
        return restrictGetNetworkInfo;
    }

    /** Restricted mode: the analytics reads no network state and treats the network as its enabled switch. */
    public static void setRestrictGetNetworkInfo(boolean restrict) {
        restrictGetNetworkInfo = restrict;
    }
}
