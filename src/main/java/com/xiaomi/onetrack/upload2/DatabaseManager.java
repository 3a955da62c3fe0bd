/*
 * Keeps events in one SQLite table behind a single instance that is created on first use. addEvent
 * and cleanExpired post their work to DbExecutor, while queryBatch, delete and count run on the
 * caller's thread. Every database access here locks on dbHelper, so reads and writes do not
 * interleave. Upload code reads a batch with queryBatch and then removes its rows by id with
 * delete.
 */
package com.xiaomi.onetrack.upload2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.event.BaseEvent;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The analytics event store: one row per event with its priority and payload, read back in batches
 * for upload.
 */
public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    static final String DB_NAME = "onetrack_events.db";
    static final String TABLE = "events";
    /** At most this many events go into one batch. */
    public static final int BATCH_MAX_COUNT = 50;
    /** A batch stops growing once its payloads reach this many characters. */
    public static final int BATCH_MAX_CHARS = 100 * 1024;

    private static volatile DatabaseManager instance;
    public final SQLiteOpenHelper dbHelper;

    private DatabaseManager(Context context) {
        // The schema is version 1, and onUpgrade does nothing, so raising the version keeps the
        // existing table unchanged.
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, priority INTEGER,"
                        + " timestamp INTEGER, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance
     * without taking the lock.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    /** Stores the event on the database thread, then asks for an upload at its priority. */
    public void addEvent(BaseEvent event) {
        DbExecutor.post(new ReportTask(this, event));
    }

    /** Purges events older than seven days on the database thread. */
    public void cleanExpired() {
        DbExecutor.post(new StaleRecordCleaner(this));
    }

    /**
     * Priority and timestamp are copied into their own columns so queries can filter on them
     * without parsing the JSON text in data.
     */
    static void insertEvent(DatabaseManager manager, BaseEvent event) {
        ContentValues values = new ContentValues();
        values.put("priority", event.getPriority());
        values.put("timestamp", event.getTime());
        values.put("data", event.getPayload().toString());
        synchronized (manager.dbHelper) {
            manager.dbHelper.getWritableDatabase().insert(TABLE, null, values);
        }
    }

    /** The oldest events of that priority, within the count and size limits; null when none are left. */
    public UploadBatch queryBatch(int priority) {
        synchronized (dbHelper) {
            ArrayList<Long> ids = new ArrayList<>();
            JSONArray data = new JSONArray();
            int chars = 0;
            boolean last = true;
            // The autoincrement _id makes "_id ASC" return rows of this priority oldest first.
            try (Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "data"}, "priority = ?",
                    new String[]{String.valueOf(priority)}, null, null, "_id ASC")) {
                while (c.moveToNext()) {
                    String payload = c.getString(1);
                    // The limits are checked before a row is added, so the first row always goes
                    // in even if it is longer than BATCH_MAX_CHARS. With 3000-character rows, 34
                    // rows make 102000 characters, which is within 102400. The 35th row would make
                    // 105000, so the loop stops with 34 rows and last set to false.
                    if (ids.size() >= BATCH_MAX_COUNT || (!ids.isEmpty() && chars + payload.length() > BATCH_MAX_CHARS)) {
                        last = false;
                        break;
                    }
                    try {
                        data.put(new JSONObject(payload));
                    } catch (Exception e) {
                        Logger.warn(TAG, "bad stored event " + c.getLong(0));
                    }
                    ids.add(c.getLong(0));
                    chars += payload.length();
                }
            }
            // last stays true only when the cursor ran out of rows before a limit was reached.
            return ids.isEmpty() ? null : new UploadBatch(ids, data, last);
        }
    }

    public int delete(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int deleted = 0;
            for (Long id : ids) {
                // Rows are deleted one statement per id. An id that no longer exists adds 0, so
                // the total is the number of rows actually removed.
                deleted += db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
            }
            return deleted;
        }
    }

    public long count() {
        synchronized (dbHelper) {
            // Counts the rows of every priority together.
            return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), TABLE);
        }
    }
}
