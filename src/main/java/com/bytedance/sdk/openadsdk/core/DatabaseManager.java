/*
 * Keeps one SQLite helper per process behind a lazily created singleton, with thin pass-through
 * calls on it. The first call to get fixes the context, and later calls ignore their argument.
 * Each Database call asks the helper for the writable database, so the file and its table are made
 * on first use. Transactions are left to the caller: beginTransaction must be paired with
 * endTransaction, with setTransactionSuccessful between them on the same thread.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.NativeExpressCache;

/**
 * The SDK's own database, which the multi-process provider (AdProvider) serves to every process.
 * It holds the express-template table of NativeExpressCache.
 */
public class DatabaseManager {
    private static final String NAME = "adsdk_multiprocess.db";
    /**
     * The helper calls onUpgrade only when this number is higher than the one stored in the
     * database file.
     */
    private static final int VERSION = 1;
    /**
     * Volatile so that the double-checked locking in get never hands out a half-built instance.
     */
    private static volatile DatabaseManager instance;

    private final Context context;
    private final Database database;

    private DatabaseManager(Context context) {
        // The application context is preferred so that the process-wide singleton does not hold on
        // to the caller's activity; the given context is used when none is returned.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.database = new Database(new Helper(this.context));
    }

    public static DatabaseManager get(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                // Checked again under the lock, because two threads can both pass the first check;
                // only the first caller's context is used.
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public Database getDatabase() {
        return database;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Runs only when the database file is first created, so this table exists for
                // every later open.
                db.execSQL(NativeExpressCache.buildCreateSql());
            } catch (Throwable e) {
                LogUtils.e("DatabaseManager", "create table failed", e);
                // Rethrown so that the open fails; the helper's creation step then does not
                // commit, and the next open tries onCreate again.
                throw e;
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** The database calls the provider makes, each opening the database when first needed. */
    public class Database {
        private final SQLiteOpenHelper helper;

        Database(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        /**
         * getWritableDatabase opens the database, and creates it if needed, on the first call and
         * returns the same open database after that.
         */
        private SQLiteDatabase db() {
            return helper.getWritableDatabase();
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy) {
            return db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

        public long insert(String table, String nullColumnHack, ContentValues values) {
            return db().insert(table, nullColumnHack, values);
        }

        public int delete(String table, String whereClause, String[] whereArgs) {
            return db().delete(table, whereClause, whereArgs);
        }

        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            return db().update(table, values, whereClause, whereArgs);
        }

        /** Tells the observers of the table's provider URI that it changed. */
        public void notifyChange(String table) {
            // The prefix is set up lazily here, so a change can be announced before anything else
            // has set up the multi-process config.
            if (MultiProcessConfig.uriPrefix == null) {
                MultiProcessConfig.init(context);
            }
            // For example, table "t" notifies the URI uriPrefix + "/t", which is what observers of
            // that table registered for.
            context.getContentResolver().notifyChange(Uri.parse(MultiProcessConfig.uriPrefix + "/" + table), null);
        }

        public void beginTransaction() {
            // Whatever runs after this is rolled back at endTransaction unless
            // setTransactionSuccessful was called first.
            db().beginTransaction();
        }

        public void setTransactionSuccessful() {
            db().setTransactionSuccessful();
        }

        public void endTransaction() {
            db().endTransaction();
        }
    }
}
