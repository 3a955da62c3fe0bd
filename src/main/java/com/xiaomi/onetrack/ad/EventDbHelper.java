/*
 * Keeps ad-monitor URLs in a SQLite table until they are sent: insert stores one row per valid
 * monitor of an ad event, queryEvents hands out the oldest rows still under the retry limit, then
 * delete removes rows that were sent and markFailed bumps the retry count of the rest. Every table
 * access locks on dbHelper, so these steps do not interleave across threads.
 */
package com.xiaomi.onetrack.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.ad.monitor.AdEvent;
import com.xiaomi.onetrack.ad.monitor.AdInfo;
import com.xiaomi.onetrack.admonitor.model.EventEntity;
import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.event.BaseEvent;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Store of the ad-monitor URLs still to be called: one row per URL, with a retry count.
 */
public class EventDbHelper {
    private static final String TAG = "EventDbHelper";
    static final String DB_NAME = "onetrack_ad_monitor.db";
    static final String TABLE = "ad_monitor";
    /** Rows handed out per batch. */
    public static final int BATCH_SIZE = 20;
    /** A URL that failed this many times is no longer handed out. */
    public static final int MAX_RETRIES = 3;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile EventDbHelper instance;
    public final SQLiteOpenHelper dbHelper;

    private EventDbHelper(Context context) {
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // retries defaults to 0, though insert always sets it from the monitor.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
                        + " event_id TEXT, session_id TEXT, key TEXT, time INTEGER, retries INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static EventDbHelper getInstance() {
        if (instance == null) {
            synchronized (EventDbHelper.class) {
                if (instance == null) {
                    // Takes the context from AppContextHolder, so that must have been initialised
                    // first.
                    instance = new EventDbHelper(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    /** Stores the monitor URLs of an ad event; other events carry none. */
    public void insert(BaseEvent event) {
        if (!(event instanceof AdEvent) || ((AdEvent) event).getAdMonitors() == null) {
            return;
        }
        // The lock is held for the whole loop, so a batch query never sees only part of one
        // event's monitors.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (AdInfo info : ((AdEvent) event).getAdMonitors()) {
                if (!info.isValid()) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // The url column gets getPkgName(), the field that carries the monitor URL.
                values.put("url", info.getPkgName());
                values.put("event_id", info.getEventId());
                values.put("session_id", info.getSessionId());
                values.put("key", info.getKey());
                values.put("time", info.getTime());
                values.put("retries", info.getRetries());
                db.insert(TABLE, null, values);
            }
        }
    }

    /** Purges rows older than seven days. */
    public void cleanExpired() {
        new OldRecordCleaner(this).run();
    }

    public com.xiaomi.onetrack.upload.AdInfo queryEvents() {
        synchronized (dbHelper) {
            List<EventEntity> events = new ArrayList<>();
            long pending;
            // At most BATCH_SIZE rows with retries below MAX_RETRIES, lowest _id first, so a batch
            // comes back in insertion order.
            try (Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "url", "retries"},
                    "retries < ?", new String[]{String.valueOf(MAX_RETRIES)}, null, null, "_id ASC",
                    String.valueOf(BATCH_SIZE))) {
                while (c.moveToNext()) {
                    events.add(new EventEntity(c.getInt(0), c.getString(1), c.getInt(2)));
                }
            }
            // Counted separately because the LIMIT hides how many eligible rows remain.
            pending = DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), TABLE, "retries < ?",
                    new String[]{String.valueOf(MAX_RETRIES)});
            // The flag is true when this batch holds every pending row: 15 pending and 15 returned
            // gives true, 45 pending and 20 returned gives false.
            return new com.xiaomi.onetrack.upload.AdInfo(events, pending <= events.size());
        }
    }

    public void delete(List<Integer> ids) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (Integer id : ids) {
                // An id with no row deletes nothing and raises no error.
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
            }
        }
    }

    public void markFailed(List<Integer> ids) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (Integer id : ids) {
                // A row reaching MAX_RETRIES is no longer returned by queryEvents but stays in the
                // table and still counts in getCount.
                db.execSQL("UPDATE " + TABLE + " SET retries = retries + 1 WHERE _id = ?", new Object[]{id});
            }
        }
    }

    public long getCount() {
        synchronized (dbHelper) {
            return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), TABLE);
        }
    }

    public String getDebugInfo() {
        return "rows=" + getCount();
    }
}
