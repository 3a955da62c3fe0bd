/*
 * Removes event rows older than midnight seven days ago, then marks config as initialized only if
 * the table is left empty. It runs as a Runnable and holds the lock of databaseManager.dbHelper
 * for all of its database work, so it does not interleave with other code that locks the same
 * helper object. The query only tests whether any row matches before deleting with the same
 * selection and arguments. Failures are logged as warnings and leave the initialized flag
 * unchanged.
 */
package com.xiaomi.onetrack.upload2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

class StaleRecordCleaner implements Runnable {
    
    final DatabaseManager databaseManager;
    
    StaleRecordCleaner(DatabaseManager databasemanager) {
        databaseManager = databasemanager;
    }
    
@Override
public void run() {

    String TAG = decrypt_string.decrypt(new int[]{21170, 247, 196, 215, 220, 198, 255, 211, 220, 211, 213, 215, 192});
            // Without a helper there is no database to clean, and the initialized flag is left as
            // it was.
            if(databaseManager.dbHelper == null) {
                return;
            }
            synchronized (databaseManager.dbHelper) {
        Cursor cursor=null;
        try {
                SQLiteDatabase db = databaseManager.dbHelper.getWritableDatabase();
                // midnight, seven days ago
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Calendar from getInstance is lenient, so going below day 1 rolls back into the
                // previous year; for example, day 3 minus 7 lands in late December of the prior
                // year.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                // Worked example: at 15:30 on day 10 of the year the cutoff becomes 00:00:00 on
                // day 3.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long timeMillis = cal.getTimeInMillis();


                String selection = decrypt_string.decrypt(new int[]{16646, 114, 111, 107, 99, 117, 114, 103, 107, 118, 38, 58, 38, 57, 38});
                // The cutoff is passed as a string argument bound into the selection rather than
                // spliced into the SQL text.
                String[] selectionArgs = new String[]{Long.toString(timeMillis)};
                cursor = db.query(decrypt_string.decrypt(new int[]{30112, 197, 214, 197, 206, 212, 211}), new String[]{decrypt_string.decrypt(new int[]{49964, 88, 69, 65, 73, 95, 88, 77, 65, 92})}, selection, selectionArgs, null, null, decrypt_string.decrypt(new int[]{14368, 84, 73, 77, 69, 83, 84, 65, 77, 80, 0, 97, 115, 99}));

                boolean isInitialized = false;
                // The delete runs only when at least one row matches, so a table holding only
                // recent rows skips the write.
                if (cursor.getCount() != 0) {
                    int deleteNum = db.delete(decrypt_string.decrypt(new int[]{36431, 42, 57, 42, 33, 59, 60}), selection, selectionArgs);
                    Logger.info(decrypt_string.decrypt(new int[]{22868, 17, 34, 49, 58, 32, 25, 53, 58, 53, 51, 49, 38}), decrypt_string.decrypt(new int[]{57851, 209, 209, 209, 219, 159, 158, 151, 158, 143, 158, 159, 219, 148, 153, 136, 148, 151, 158, 143, 158, 219, 146, 143, 158, 150, 219, 152, 148, 142, 149, 143, 198}) + deleteNum);
                }
                // Counts rows through the singleton instance rather than the databaseManager
                // field, after any delete has run.
                long rowCount = DatabaseManager.getInstance().count();
                if (rowCount == 0) {

                    // Set only when nothing remains; any row left, old or new, keeps the flag
                    // false, and that false is still written below.
                    isInitialized = true;
                    
                }
                ConfigProvider.setInitialized(isInitialized);
                Logger.info(decrypt_string.decrypt(new int[]{55467, 238, 221, 206, 197, 223, 230, 202, 197, 202, 204, 206, 217})
                , decrypt_string.decrypt(new int[]{37177, 88, 95, 77, 92, 75, 25, 93, 92, 85, 92, 77, 92, 25, 86, 91, 74, 86, 85, 92, 77, 92, 25, 75, 92, 90, 86, 75, 93, 25, 75, 92, 84, 88, 80, 87, 74, 4}) + rowCount);
            } catch (Exception ex) {
                Logger.warn(TAG, decrypt_string.decrypt(new int[]{44768, 146, 133, 141, 143, 150, 133, 192, 143, 130, 147, 143, 140, 133, 148, 133, 192, 133, 150, 133, 142, 148, 147, 192, 134, 129, 137, 140, 133, 132, 192, 151, 137, 148, 136, 192}) + ex);
            } finally {
                if (cursor != null) {
                    // Closed whether or not the query or the delete threw; the database itself is
                    // not closed here.
                    cursor.close();
                }
            }

            }
    }
}
