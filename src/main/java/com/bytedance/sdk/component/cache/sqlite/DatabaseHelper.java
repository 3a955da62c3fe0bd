/*
 * SQLiteOpenHelper that builds the cache schema at version 1, taking table names from a
 * CacheSource and the CREATE statements from the cache store classes. onCreate and onUpgrade both
 * run the same createTables sequence. When the old version is higher, onUpgrade first lists the
 * existing tables with a raw query, drops them and then recreates the schema.
 * SqliteDatabaseProvider opens this helper and passes itself as the CacheSource.
 */
package com.bytedance.sdk.component.cache.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bytedance.sdk.component.av.cache.PrimaryCache;
import com.bytedance.sdk.component.av.cache.ReportCacheStore;
import com.bytedance.sdk.component.av.cache.EventCacheStore;
import com.bytedance.sdk.component.av.cache.SecondaryCache;
import com.bytedance.sdk.component.storage.api.CacheSource;
import com.bytedance.sdk.component.av.retry.SqliteTaskStore;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;

public class DatabaseHelper extends SQLiteOpenHelper {
    final Context context;
    /**
     * Supplies the table names that createTables reads each time the schema is built.
     */
    private CacheSource config;

    public DatabaseHelper(Context context, CacheSource config) {
        // The database file name is a fixed string and the version is fixed at 1, so onUpgrade
        // runs only when the stored version differs from 1.
        super(context, decrypt_string.decrypt( new int[]{9407,203,203,222,219,211,208,216,145,219,221}), null, 1);
        this.context = context;
        this.config = config;
    }

    /**
     * Wrapping the failure lets it escape getWritableDatabase. The helper's transaction around
     * onCreate is then not committed, so the next open runs onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
        } catch (Throwable th) {
            throw new RuntimeException(th);
        }
    }

    /**
     * Runs five statements in a fixed order: URL, cache, index and primary tables, then the task
     * store table, whose name does not come from the CacheSource. If one statement throws, the
     * ones after it do not run.
     */
    private void createTables(SQLiteDatabase db) {
        Log.d(decrypt_string.decrypt( new int[]{53805,65,66,74,114,73,72,75,76,88,65,89}), decrypt_string.decrypt( new int[]{39642,179,180,179,174,158,152,244,244,244,244,244,244,244,244}));
        db.execSQL(PrimaryCache.buildCreateTable(config.getUrlTable()));
        db.execSQL(SecondaryCache.buildUpgradeSql(config.getCacheTable()));
        db.execSQL(EventCacheStore.buildCreateSql(config.getIndexTable()));
        db.execSQL(ReportCacheStore.buildInsertSql(config.getPrimaryTable()));
        db.execSQL(SqliteTaskStore.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            String decrypt = decrypt_string.decrypt( new int[]{44192,204,207,199,255,196,197,198,193,213,204,212});
            StringBuilder append = new StringBuilder().append(decrypt_string.decrypt( new int[]{13875,92,93,102,67,84,65,82,87,86,29,29,29,29,119,82,71,82,81,82,64,86,19,69,86,65,64,90,92,93,19,70,67,84,65,82,87,86,29,29,29,29,29,92,95,87,9})).append(oldVersion).append(decrypt_string.decrypt( new int[]{57608,36,102,109,127,50}));
            Log.d(decrypt, append.append(newVersion).toString());
            // For an equal or higher new version, createTables is rerun over the existing database
            // with nothing dropped.
            if (oldVersion <= newVersion) {
                createTables(db);
                return;
            }
            // A downgrade drops every existing table before recreating them
            dropTables(db);
            createTables(db);
            String sql = decrypt_string.decrypt( new int[]{56493,194,195,248,221,202,223,204,201,200,131,131,131,255,200,219,200,223,222,200,141,196,195,222,217,204,193,193,204,217,196,194,195,141,233,204,217,204,207,204,222,200,141,223,200,222,200,217,141,128,141,206,223,200,204,217,200,141,217,204,207,193,200,131,131,131,131,131});
            Log.d(decrypt, sql);
        } catch ( Throwable th) {
        }
    }

    /**
     * Drops each name from queryTableNames by formatting it into a statement template. An empty
     * list drops nothing.
     */
    private void dropTables(SQLiteDatabase db) {
        ArrayList<String> names = queryTableNames(db);
        if (names != null && names.size() > 0) {
            Iterator<String> it = names.iterator();
            while (it.hasNext()) {
                db.execSQL(String.format(decrypt_string.decrypt( new int[]{6182,98,116,105,118,6,114,103,100,106,99,6,111,96,6,99,126,111,117,114,117,6,3,85,6,29}), new Object[]{it.next()}));
            }
        }
    }

    /**
     * Collects table names from column 0 of a raw query and skips two fixed names, so those tables
     * survive dropTables. On any Exception it returns the names gathered so far, which may be
     * none.
     */
    private ArrayList<String> queryTableNames(SQLiteDatabase db) {
        ArrayList<String> list = new ArrayList();
        try {
            Cursor rawQuery = db.rawQuery(decrypt_string.decrypt( new int[]{15785,218,204,197,204,202,221,137,199,200,196,204,137,207,219,198,196,137,218,216,197,192,221,204,246,196,200,218,221,204,219,137,222,193,204,219,204,137,221,208,217,204,148,142,221,200,203,197,204,142,137,198,219,205,204,219,137,203,208,137,199,200,196,204}), null);
            if (rawQuery == null) {
                return list;
            }
            while (rawQuery.moveToNext()) {
                String string = rawQuery.getString(0);
                if (!(string.equals(decrypt_string.decrypt( new int[]{13468,253,242,248,238,243,245,248,195,241,249,232,253,248,253,232,253})) || string.equals(decrypt_string.decrypt( new int[]{54453,198,196,217,220,193,208,234,198,208,196,192,208,219,214,208})))) {
                    list.add(string);
                }
            }
            rawQuery.close();
            return list;
        } catch (Exception e) {
        }
        return list;
    }
}
