/*
 * Deletes the rows that match one key from the config database, as a Runnable that can run off the
 * calling thread.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;

class DeleteTask implements Runnable {
    final ConfigDbManager dbManager;
    final String key;

    DeleteTask(ConfigDbManager configdbmanager, String keyValue) {
        dbManager = configdbmanager;
        key = keyValue;
    }

    @Override
    public void run() {
        SQLiteDatabase db=null;
        try {
            db = dbManager.dbHelper.getWritableDatabase();

            // The key is bound as the only selection argument, so it goes in as a value rather
            // than being spliced into the SQL. Failures are only printed, so the caller gets no
            // sign of them.
            db.delete(decrypt_string.decrypt(new int[]{19579, 30, 13, 30, 21, 15, 8, 36, 24, 23, 20, 14, 31}), decrypt_string.decrypt(new int[]{51000, 89, 72, 72, 103, 81, 92, 5, 7}), new String[]{key});

        } catch(Exception e) {

            e.printStackTrace();
        }
    }
}
