package com.xiaomi.onetrack.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Schedules a config refresh per package when the server lists more events for it than are stored
 * (ConfigItemTask); a scheduled message fetches the config and clears the package's mark.
 */
public class ConfigHelper {
    static final ConcurrentHashMap<String, Boolean> scheduledPackages = new ConcurrentHashMap<>();
    static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("onetrack_config");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && msg.obj instanceof String) {
                    scheduledPackages.remove(msg.obj);
                    ConfigUpdater.fetchConfig();
                }
            }
        };
    }

    static boolean hasEvents(String pkgName) {
        return ConfigDbManager.getInstance().getExtraInt(pkgName) > 0;
    }
}
