/*
 * Stores JSON settings per app and event name in SQLite, one row per pair, and reads single
 * integers back out of them. getInstance builds the one shared instance from AppContextHolder's
 * context, and the instance methods are synchronized so writes and reads do not overlap.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContextHolder;

import org.json.JSONObject;

/**
 * Per-app, per-event settings sent by the upload server (for example an event's upload level).
 */
public class ConfigDbManager {
    static final String DB_NAME = "onetrack_config.db";
    static final String TABLE = "event_config";
    private static volatile ConfigDbManager instance;
    public final SQLiteOpenHelper dbHelper;

    private ConfigDbManager(Context context) {
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key allows one row per app and event.
                db.execSQL("CREATE TABLE " + TABLE + " (app_id TEXT NOT NULL, event_name TEXT NOT NULL, data TEXT,"
                        + " PRIMARY KEY (app_id, event_name))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static ConfigDbManager getInstance() {
        if (instance == null) {
            synchronized (ConfigDbManager.class) {
                if (instance == null) {
                    instance = new ConfigDbManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public synchronized void put(String appId, String eventName, JSONObject data) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("event_name", eventName);
        values.put("data", data.toString());
        // CONFLICT_REPLACE overwrites the earlier settings of the same app and event instead of
        // failing; data must be non-null since it is stored via toString().
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The event's setting of that name, or the fallback when none is stored. */
    public synchronized int getInt(String appId, String eventName, String key, int fallback) {
        try (Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{"data"},
                "app_id = ? AND event_name = ?", new String[]{appId, eventName}, null, null, null)) {
            // No row, a missing or non-numeric key, or stored text that is not valid JSON all end
            // in the fallback.
            if (c.moveToFirst()) {
                return new JSONObject(c.getString(0)).optInt(key, fallback);
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    /** How many events of the app have settings stored. */
    public synchronized int getExtraInt(String appId) {
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), TABLE, "app_id = ?",
                new String[]{appId});
    }

    /** The sample percentage in an entry's extras (100 when none is given). */
    public static long getSamplePercent(JSONObject extras) {
        // optLong also falls back to 100 when the value is not a number: {"sample":30} gives 30,
        // {} gives 100.
        return extras == null ? 100 : extras.optLong("sample", 100);
    }
}
