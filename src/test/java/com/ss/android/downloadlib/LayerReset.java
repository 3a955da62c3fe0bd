/*
 * Returns the download engine and ad layer to a fresh state between Robolectric tests by
 * reflection. It calls the engine's reset, nulls both singleton instance fields, and clears
 * AppDownloadManager's three registration flags. It then initialises DownloadGlobals with the
 * current application.
 */
package com.ss.android.downloadlib;

import android.app.Application;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Test helper: Robolectric gives each test a new application but keeps statics; start the engine and layer afresh. */
final class LayerReset {
    private LayerReset() {
    }

    static void reset(Application context) throws Exception {
        Method engine = Class.forName("com.ss.android.socialbase.downloader.EngineReset").getDeclaredMethod("reset");
        engine.setAccessible(true);
        engine.invoke(null);
        clear(AdDownloadManager.class, "instance");
        clear(AdDownloadServiceImpl.class, "instance");
        for (String flag : new String[]{"initialized", "receiverRegistered", "secondReceiverRegistered"}) {
            set(AppDownloadManager.class, flag, false);
        }
        // Runs after the statics are cleared, so the globals bind to this test's application.
        DownloadGlobals.init(context);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        set(type, field, null);
    }

    /**
     * Writes a static field, private ones included; the null receiver in f.set works only for
     * static fields.
     */
    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
