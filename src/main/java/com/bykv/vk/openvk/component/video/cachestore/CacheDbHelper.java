/*
 * Opens the SQLite database behind CacheDatabase at schema version 3, creates its table on first
 * use and migrates older versions in place. A database at version 1 runs one extra statement
 * before the step it shares with version 2. Any other older version runs a separate statement and
 * then rebuilds the schema through onCreate.
 */
package com.bykv.vk.openvk.component.video.cachestore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

public class CacheDbHelper extends SQLiteOpenHelper {
    public CacheDbHelper(Context context) {
        // Version 3 decides which onUpgrade path runs: a device holding version 1 or 2 gets the
        // incremental steps, and other older versions get the rebuild path. The null argument
        // selects the default cursor factory.
        super(context, decrypt_string.decrypt(new int[]{28338, 198, 198, 237, 221, 194, 215, 220, 237, 193, 214, 217, 237, 196, 219, 214, 215, 221, 156, 214, 208}), null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(decrypt_string.decrypt(new int[]{36523, 232, 249, 238, 234, 255, 238, 139, 255, 234, 233, 231, 238, 139, 226, 237, 139, 229, 228, 255, 139, 238, 243, 226, 248, 255, 248, 139, 221, 194, 207, 206, 196, 244, 195, 223, 223, 219, 244, 195, 206, 202, 207, 206, 217, 244, 223, 131, 244, 194, 207, 139, 226, 229, 255, 238, 236, 238, 249, 139, 251, 249, 226, 230, 234, 249, 242, 139, 224, 238, 242, 139, 234, 254, 255, 228, 226, 229, 232, 249, 238, 230, 238, 229, 255, 135, 192, 206, 210, 139, 255, 238, 243, 255, 135, 198, 194, 198, 206, 139, 255, 238, 243, 255, 135, 200, 196, 197, 223, 206, 197, 223, 231, 206, 197, 204, 223, 195, 139, 226, 229, 255, 238, 236, 238, 249, 135, 205, 199, 202, 204, 139, 226, 229, 255, 238, 236, 238, 249, 135, 206, 211, 223, 217, 202, 139, 255, 238, 243, 255, 130}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Shared step applied to databases coming from both version 1 and version 2.
        String str = decrypt_string.decrypt(new int[]{8504, 121, 116, 108, 125, 106, 24, 108, 121, 122, 116, 125, 24, 78, 81, 92, 93, 87, 103, 80, 76, 76, 72, 103, 80, 93, 89, 92, 93, 74, 103, 76, 24, 121, 124, 124, 24, 123, 119, 116, 109, 117, 118, 24, 93, 64, 76, 74, 89, 24, 108, 125, 96, 108, 24, 124, 125, 126, 121, 109, 116, 108, 24, 31, 31});
        if (oldVersion == 1) {
            // Version 1 needs this step before the shared one; returning afterwards skips the
            // rebuild below.
            db.execSQL(decrypt_string.decrypt(new int[]{13133, 12, 1, 25, 8, 31, 109, 25, 12, 15, 1, 8, 109, 59, 36, 41, 40, 34, 18, 37, 57, 57, 61, 18, 37, 40, 44, 41, 40, 63, 18, 57, 109, 12, 9, 9, 109, 14, 2, 1, 24, 0, 3, 109, 43, 33, 44, 42, 109, 4, 3, 25, 8, 10, 8, 31, 109, 9, 8, 11, 12, 24, 1, 25, 109, 125}));
            db.execSQL(str);
            return;
        }
        if (oldVersion == 2) {
            db.execSQL(str);
            return;
        }
        db.execSQL(decrypt_string.decrypt(new int[]{8780, 8, 30, 3, 28, 108, 24, 13, 14, 0, 9, 108, 5, 10, 108, 9, 20, 5, 31, 24, 31, 108, 58, 37, 40, 41, 35, 19, 36, 56, 56, 60, 19, 36, 41, 45, 40, 41, 62, 19, 56}));
        // For any other old version, the statement above runs first and onCreate then creates the
        // schema afresh.
        onCreate(db);
    }
}
