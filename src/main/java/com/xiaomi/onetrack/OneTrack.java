package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.config.ConfigUpdater;
import com.xiaomi.onetrack.event.CustomEvent;
import com.xiaomi.onetrack.upload2.DatabaseManager;

/**
 * Entry of the analytics: start it once with the app's context, then track events. Events are stored
 * and uploaded in batches by the upload engine.
 */
public final class OneTrack {
    public enum NetType {
        NOT_CONNECTED, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, WIFI, ETHERNET, UNKNOWN, CONNECTED
    }

    private static volatile boolean restrictGetNetworkInfo;
    private static volatile OneTrack instance;
    private final String appId;

    private OneTrack(String appId) {
        this.appId = appId;
    }

    /** Starts the analytics: context, remote config, and the event store's purge. */
    public static synchronized OneTrack init(Context context, String appId) {
        if (instance == null) {
            AppContextHolder.init(context);
            ConfigUpdater.start();
            DatabaseManager.getInstance().cleanExpired();
            instance = new OneTrack(appId);
        }
        return instance;
    }

    public static OneTrack getInstance() {
        return instance;
    }

    public static boolean isRestrictGetNetworkInfo() {
        return restrictGetNetworkInfo;
    }

    public static void setRestrictGetNetworkInfo(boolean restrict) {
        restrictGetNetworkInfo = restrict;
    }

    /** Records one event (params as JSON text); it is stored and uploaded later. */
    public void track(String eventName, String params) {
        DatabaseManager.getInstance().addEvent(new CustomEvent(appId, AppContextHolder.getContext().getPackageName(),
                eventName, params));
    }
}
