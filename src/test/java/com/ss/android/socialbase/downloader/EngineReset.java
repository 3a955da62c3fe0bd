/*
 * Puts the download engine back into an uninitialised state between tests, working only through
 * reflection on classes named by string. reset() nulls or clears named static fields of the hub,
 * manager, scheduler, singleton and settings classes, and empties the settings instance map. It
 * also rewrites three fields of the activity tracker singleton and empties each sparse container
 * held by the dispatcher singleton. It must run before a test's first engine call, as both test
 * classes here do, so that the next call rebuilds state against the current Application.
 */
package com.ss.android.socialbase.downloader;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps static state between tests while each test gets a new Application: this
 * drops the engine's context-bound singletons so each test starts the engine afresh.
 */
public final class EngineReset {
    private EngineReset() {
    }

    /**
     * Fields are reset in the listed order. The first missing class or field throws out of reset,
     * leaves the remaining fields as they were, and fails the calling test.
     */
    public static void reset() throws Exception {
        set("com.ss.android.socialbase.downloader.downloader.DownloaderHub", "appContext", null);
        set("com.ss.android.socialbase.downloader.downloader.DownloaderHub", "initialized", false);
        set("com.ss.android.socialbase.downloader.downloader.DownloaderHub", "notificationProvider", null);
        set("com.ss.android.socialbase.downloader.downloader.DownloaderHub", "taskStorage", null);
        set("com.ss.android.socialbase.downloader.downloader.DownloaderHub", "fileManager", null);
        set("com.ss.android.socialbase.downloader.downloader.DownloaderHub", "downloadReceiver", null);
        set("com.ss.android.socialbase.downloader.downloader.DownloaderHub", "receiverRegistered", false);
        set("com.ss.android.socialbase.downloader.downloader.DownloaderHub", "jsonConfig", null);
        set("com.ss.android.socialbase.downloader.impls.DownloadManagers", "localApi", null);
        set("com.ss.android.socialbase.downloader.impls.DownloadManagers", "remoteApi", null);
        set("com.ss.android.socialbase.downloader.impls.DownloadTaskScheduler", "downloadQueue", null);
        set("com.ss.android.socialbase.downloader.downloader.Downloader", "instance", null);
        set("com.ss.android.socialbase.downloader.impls.RetryScheduler", "instance", null);
        set("com.ss.android.socialbase.downloader.settings.SettingsManager", "currentSettings", null);
        // The cache map is emptied in place rather than replaced, so the static field keeps the
        // same map object.
        Field cache = Class.forName("com.ss.android.socialbase.downloader.settings.SettingsManager")
                .getDeclaredField("instances");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        Object tracker = Class.forName("com.ss.android.socialbase.downloader.lifecycle.ActivityTracker")
                .getMethod("getInstance").invoke(null);
        setField(tracker, "app", null);
        // The int literal is boxed to Integer, and Field.set unboxes it into the primitive field.
        setField(tracker, "foregroundState", -1);
        setField(tracker, "activityHash", 0);
        Object dispatcher = Class.forName("com.ss.android.socialbase.downloader.downloader.DownloadDispatcher")
                .getMethod("getInstance").invoke(null);
        // getDeclaredFields sees only the fields that the dispatcher's own class declares, not
        // inherited ones. Statics are skipped so only this instance's containers are touched, and
        // other types or null values fall through both instanceof checks.
        for (Field f : dispatcher.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            Object v = f.get(dispatcher);
            if (v instanceof SparseArray) {
                ((SparseArray<?>) v).clear();
            } else if (v instanceof SparseBooleanArray) {
                ((SparseBooleanArray) v).clear();
            }
        }
    }

    /**
     * Looks the field up on the runtime class only, so a field inherited from a superclass throws
     * NoSuchFieldException.
     */
    private static void setField(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Class.forName also initialises the class if needed, which runs its static initialisers
     * before the field is overwritten.
     */
    private static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
