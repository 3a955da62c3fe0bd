/*
 * Deletes rows from one event-database table whose selection matches a cut-off set to the start of
 * the day seven days back. run() gets the helper from its EventDbHelper, locks on it, and queries
 * with that selection bound to the cut-off. It then deletes with the same selection and argument,
 * but only when the query found rows. Failures are logged, not thrown, and the cursor is closed in
 * a finally block whenever it was opened.
 */
package com.xiaomi.onetrack.ad;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

class OldRecordCleaner implements Runnable {
    /**
     * Owner whose dbHelper is locked and used for the database, and whose getDebugInfo() feeds the
     * debug log; it is set once, in the constructor.
     */
    final EventDbHelper monitor;

    OldRecordCleaner(EventDbHelper helper) {
        this.monitor = helper;
    }

    @Override
    public void run() {
        // A null helper makes run() do nothing; the check has to come before the synchronized
        // block, because locking on null throws NullPointerException.
        if (this.monitor.dbHelper != null) {
            // Holding the helper's monitor stops this query-then-delete sequence from interleaving
            // with other code that synchronizes on the same helper object.
            synchronized (this.monitor.dbHelper) {
                Cursor c = null;
                Calendar cal;
                long time;
                try {
                    SQLiteDatabase db = this.monitor.dbHelper.getWritableDatabase();
                    // Cut-off: start of the day seven days ago
                    cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    // Calendar fields 6, 11, 12 and 13 are day of year, hour of day, minute and
                    // second. The default lenient calendar carries a negative day back into the
                    // prior year: day of year 3 becomes -4, which resolves to a date late in
                    // December of the previous year.
                    cal.set(6, cal.get(6) - 7);
                    cal.set(11, 0);
                    cal.set(12, 0);
                    cal.set(13, 0);
                    time = cal.getTimeInMillis();
                    // The query and the delete reuse this selection and the single cut-off
                    // argument, so both act on the same rows.
                    String selection = decrypt_string.decrypt(new int[]{44118, 34, 63, 59, 51, 37, 34, 55, 59, 38, 118,
                            106, 118, 105, 118});
                    c = db.query(decrypt_string.decrypt(new int[]{19295, 50, 48, 49, 54, 43, 48, 45}),
                            new String[]{decrypt_string.decrypt(new int[]{25964, 24, 5, 1, 9, 31, 24, 13, 1, 28})},
                            selection, new String[]{Long.toString(time)}, null, null,
                            decrypt_string.decrypt(new int[]{23379, 39, 58, 62, 54, 32, 39, 50, 62, 35, 115, 18, 0,
                                    16}));
                    // The query only decides whether the delete runs; its column and ordering are
                    // never read. delete() returns the number of rows removed, and that count is
                    // logged.
                    if (c.getCount() != 0) {
                        int delNums = db.delete(decrypt_string.decrypt(new int[]{46383, 66, 64, 65, 70, 91, 64, 93}),
                                selection, new String[]{Long.toString(time)});
                        Logger.debug(decrypt_string.decrypt(new int[]{5616, 177, 148, 189, 159, 158, 153, 132, 159,
                                        130, 189, 145, 158, 145, 151, 149, 130}),
                                new StringBuilder().append(decrypt_string.decrypt(new int[]{23630, 100, 100, 100, 110,
                                        42, 43, 34, 43, 58, 43, 42, 110, 33, 44, 61, 33, 34, 43, 58, 43, 110, 47, 42,
                                        110, 35, 33, 32, 39, 58, 33, 60, 110, 45, 33, 59, 32, 58, 115}))
                                        .append(delNums).toString());
                    }
                    // Runs whether or not anything was deleted, but only when debug logging is on,
                    // so getDebugInfo() is not built otherwise.
                    if (Logger.debugEnabled) {
                        Logger.debug(decrypt_string.decrypt(new int[]{29914, 155, 190, 151, 181, 180, 179, 174, 181,
                                        168, 151, 187, 180, 187, 189, 191, 168}),
                                new StringBuilder().append(decrypt_string.decrypt(new int[]{5882, 155, 156, 142, 159,
                                        136, 218, 158, 159, 150, 159, 142, 159, 218, 149, 152, 137, 149, 150, 159,
                                        142, 159, 218, 155, 158, 218, 151, 149, 148, 147, 142, 149, 136, 218, 136,
                                        159, 153, 149, 136, 158, 218, 136, 159, 151, 155, 147, 148, 137, 199}))
                                        .append(this.monitor.getDebugInfo()).toString());
                    }
                } catch (Exception e) {
                    // Any exception from opening the database, querying or deleting ends the run
                    // here and is logged rather than passed to the thread running this task.
                    Logger.error(decrypt_string.decrypt(new int[]{22337, 0, 37, 12, 46, 47, 40, 53, 46, 51, 12, 32,
                                    47, 32, 38, 36, 51}),
                            new StringBuilder().append(decrypt_string.decrypt(new int[]{21439, 205, 218, 210, 208,
                                    201, 218, 159, 208, 221, 204, 208, 211, 218, 203, 218, 159, 222, 219, 159, 210,
                                    208, 209, 214, 203, 208, 205, 159, 217, 222, 214, 211, 218, 219, 159, 200, 214,
                                    203, 215, 159})).append(e).toString());
                } finally {
                    // The cursor is still null if the query never returned, for example when
                    // getWritableDatabase() threw.
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
    }
}
