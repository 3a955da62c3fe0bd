/*
 * Shared CacheSource that lazily opens one writable database through DatabaseHelper. It also
 * supplies the fixed table names that helper's createTables uses. getSecondaryTable and
 * getExtraTable return null.
 */
package com.bytedance.sdk.component.cache.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bytedance.sdk.component.storage.api.CacheSource;
import com.common.decrypt_string;

public class SqliteDatabaseProvider implements CacheSource {
    public static final SqliteDatabaseProvider INSTANCE = new SqliteDatabaseProvider();
    /**
     * Volatile, so that under double-checked locking a thread reading a non-null reference sees a
     * fully opened database.
     */
    private volatile SQLiteDatabase database;

    @Override
    public SQLiteDatabase getDatabase(Context context) {
        // Only the first caller opens the database under the lock, so the Context matters only
        // then. If opening throws, the field stays null and the next call retries.
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    database = new DatabaseHelper(context, this).getWritableDatabase();
                    Log.d(decrypt_string.decrypt( new int[]{23174,234,233,225,217,226,227,224,231,243,234,242}), decrypt_string.decrypt( new int[]{22387,94,94,94,94,94,94,94,94,94,94,94,94,94,94,94,55,49,83,48,33,54,50,39,54,83,83,32,38,48,48,54,32,32,94,94,94,94,94,94,94,94,94,94,94,94}));
                }
            }
        }
        return database;
    }

    @Override
    public String getPrimaryTable() {
        return decrypt_string.decrypt( new int[]{56392,36,39,47,59,60,41,60,59,42,41,60,43,32});
    }

    @Override
    public String getSecondaryTable() {
        return null;
    }

    @Override
    public String getCacheTable() {
        return decrypt_string.decrypt( new int[]{24420,8,11,3,12,13,3,12,20,22,13,11,22,13,16,29});
    }

    @Override
    public String getExtraTable() {
        return null;
    }

    @Override
    public String getIndexTable() {
        return decrypt_string.decrypt( new int[]{59466,38,37,45,57,62,43,62,57});
    }

    @Override
    public String getUrlTable() {
        return decrypt_string.decrypt( new int[]{46856,105,108,109,126,109,102,124});
    }
}
