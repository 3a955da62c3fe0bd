/*
 * Looks up the cached entry for one key in the config database and turns the first matching row
 * into a CacheEntry. It is a Callable so that it can be submitted to an executor and its result
 * awaited, with call simply delegating to queryEntry. The result is null when no row matches or
 * when any step throws, so callers must check for null rather than catch.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class EntryQueryTask implements Callable {
    final ConfigDbManager dbManager;
    final String key;

    EntryQueryTask(ConfigDbManager configdbmanager, String keyValue) {
        dbManager = configdbmanager;
        key = keyValue;
    }

    @Override
    public Object call() throws Exception {
        return queryEntry();
    }

    public CacheEntry queryEntry() throws Exception {
        SQLiteDatabase db=null;
        Cursor cursor=null;
        CacheEntry entry;
        try {
            // Column indexes are looked up by name once before the loop, so reading each field
            // does not depend on the table's column order.
            db = dbManager.dbHelper.getWritableDatabase();
            cursor = db.query(decrypt_string.decrypt(new int[]{6189, 72, 91, 72, 67, 89, 94, 114, 78, 65, 66, 88, 73}), null, decrypt_string.decrypt(new int[]{41034, 43, 58, 58, 21, 35, 46, 119, 117}), new String[]{key}, null, null, null);
            int eventIdIdx = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{9221, 100, 117, 117, 90, 108, 97}));
            int extraIdx = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{33930, 233, 230, 229, 255, 238, 213, 238, 235, 254, 235}));
            int payloadIdx = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{55177, 237, 232, 253, 232, 214, 225, 232, 250, 225}));
            int timeIdx = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{41259, 95, 66, 70, 78, 88, 95, 74, 70, 91}));
            // The loop body returns on the first row, so at most one row is read and any further
            // matches are ignored.
            while (cursor.moveToNext()) {
                entry = new CacheEntry();
                entry.eventId = cursor.getString(eventIdIdx);

                String extra = cursor.getString(extraIdx);
                // An empty or null extras column leaves extras null instead of parsing it.
                if(!TextUtils.isEmpty(extra)) {

                    // Malformed JSON throws here, which drops the whole row and returns null
                    // through the catch block.
                    entry.extras = new JSONObject(extra);
                }

                // Derived from extras, so it is computed only after extras is set, and extras may
                // still be null at this point.
                entry.ruleId = ConfigDbManager.getSamplePercent(entry.extras);
                entry.payload = cursor.getString(payloadIdx);
                entry.createTime = cursor.getLong(timeIdx);
                return entry;
            }
        } catch(Exception e) {
            Logger.info(decrypt_string.decrypt(new int[]{16533, 214, 250, 251, 243, 252, 242, 209, 247, 216, 244, 251, 244, 242, 240, 231}), e.getMessage());
            CacheEntry cacheentry = null;
            return cacheentry;
        } finally {
            // Runs on every exit path, including the early returns above, so the cursor is closed
            // once the query has produced one.
            if(cursor != null) {
                try {

                    cursor.close();

                } catch(Exception e) {
                    Logger.info(decrypt_string.decrypt(new int[]{16533, 214, 250, 251, 243, 252, 242, 209, 247, 216, 244, 251, 244, 242, 240, 231}), decrypt_string.decrypt(new int[]{45428, 19, 17, 0, 55, 27, 26, 18, 29, 19, 84, 84, 23, 1, 6, 7, 27, 6, 90, 23, 24, 27, 7, 17}));
                }
            }
        }
        // Reached only when the cursor had no rows.
        entry = null;

        return entry;
    }
}
