/*
 * Test helper that rebinds the analytics to the current Robolectric application. It stores the
 * application context, then clears the singletons of three database classes so each is rebuilt on
 * next use. It can also store a server address in the URL preferences.
 */
package com.xiaomi.onetrack;

import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.ad.EventDbHelper;
import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.config.ConfigDbManager;
import com.xiaomi.onetrack.upload2.DatabaseManager;
import com.xiaomi.onetrack.util.UrlManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Points the analytics at this test's application (fresh databases) and, if given, a local server. */
public final class OneTrackTestSupport {
    /**
     * Static helper only; it is never instantiated.
     */
    private OneTrackTestSupport() {
    }

    /**
     * The context is set first, so singletons rebuilt after this call see this test's application.
     * A null server leaves the stored address as it was.
     */
    public static void reset(String server) throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, EventDbHelper.class, ConfigDbManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            Object old = f.get(null);
            if (old != null) {
                ((SQLiteOpenHelper) c.getField("dbHelper").get(old)).close();
            }
            f.set(null, null);
        }
        if (server != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences(UrlManager.PREFS, 0).edit()
                    .putString(UrlManager.KEY_SERVER, server).commit();
        }
    }
}
