/*
 * Keeps RetryTask records in one SQLite table through SqlHelper, passing the RequestConfig with
 * every call. Each task maps to four values: id, URL, a flag stored as 1 or 0, and the retry
 * count. update and delete pass the task id as the only selection argument. queryAll rebuilds
 * tasks from rows in the order SqlHelper returns them, and createTableSql returns a statement
 * assembled from fixed pieces.
 */
package com.bytedance.sdk.component.av.retry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.dispatch.store.SqlHelper;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

public class SqliteTaskStore implements TaskStore {

    /**
     * Captured once from the config at construction and used for every SqlHelper call.
     */
    private Context context;

    private RequestConfig host;

    public SqliteTaskStore(RequestConfig host) {
        this.context = host.getContext();
        this.host = host;
    }

    @Override
    public List<RetryTask> queryAll() {
        List<RetryTask> list = new LinkedList<>();
        // A null cursor yields an empty list, never null.
        Cursor cursor = SqlHelper.query(context, decrypt_string.decrypt(new int[]{51485, 105, 111, 124, 126, 118, 104, 111, 113}), null, null, null, null, null, null, host);
        if (cursor != null) {
            try {
                // A read error, such as a missing column making getColumnIndex return -1, stops
                // the loop. The rows already read are still returned, and the cursor is closed in
                // finally.
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{29707, 98, 111})));
                    String url = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{4222, 11, 12, 18})));
                    // Any positive stored value counts as true; insert and update only ever write
                    // 1 or 0.
                    boolean useBackup = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{3701, 7, 16, 5, 25, 20, 22, 16, 29, 26, 25, 17, 16, 7}))) > 0;
                    int retryCount = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{61643, 185, 174, 191, 185, 178})));
                    // The flag column is read into the same constructor position that
                    // RetryDispatcher fills with fastRetry, and it is written back from
                    // shouldReplaceNonce.
                    list.add(new RetryTask(id, url, useBackup, retryCount));
                }
            } catch (Throwable ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return list;
    }

    @Override
    public void insert(RetryTask task) {
        // Each call adds a new row; RetryDispatcher calls this only while a task's count is 5.
        ContentValues cv = new ContentValues();
        cv.put(decrypt_string.decrypt(new int[]{53912, 241, 252}), task.getId());
        cv.put(decrypt_string.decrypt(new int[]{64458, 191, 184, 166}), task.getUrl());
        cv.put(decrypt_string.decrypt(new int[]{52416, 178, 165, 176, 172, 161, 163, 165, 168, 175, 172, 164, 165, 178}), task.shouldReplaceNonce() ? 1 : 0);
        cv.put(decrypt_string.decrypt(new int[]{19673, 171, 188, 173, 171, 160}), task.getRetryCount());
        SqlHelper.insert(context, decrypt_string.decrypt(new int[]{18764, 56, 62, 45, 47, 39, 57, 62, 32}), cv, host);
    }

    @Override
    public void update(RetryTask task) {
        // Rewrites all four values of the rows matched by the task id; only the retry count
        // differs between attempts.
        ContentValues cv = new ContentValues();
        cv.put(decrypt_string.decrypt(new int[]{54579, 90, 87}), task.getId());
        cv.put(decrypt_string.decrypt(new int[]{27230, 43, 44, 50}), task.getUrl());
        cv.put(decrypt_string.decrypt(new int[]{12675, 241, 230, 243, 239, 226, 224, 230, 235, 236, 239, 231, 230, 241}), task.shouldReplaceNonce() ? 1 : 0);
        cv.put(decrypt_string.decrypt(new int[]{54039, 101, 114, 99, 101, 110}), task.getRetryCount());
        SqlHelper.update(context, decrypt_string.decrypt(new int[]{48336, 164, 162, 177, 179, 187, 165, 162, 188}), cv, decrypt_string.decrypt(new int[]{7605, 220, 209, 136, 138}), new String[]{task.getId()}, host);
    }

    @Override
    public void delete(RetryTask task) {
        // Removes the rows matched by the task id; callers may call it more than once for the same
        // task.
        SqlHelper.delete(context, decrypt_string.decrypt(new int[]{41760, 84, 82, 65, 67, 75, 85, 82, 76}), decrypt_string.decrypt(new int[]{56143, 38, 43, 114, 112}), new String[]{task.getId()}, host);
    }

    public static String createTableSql() {
        // The table name piece is the same one used by the query, insert, update and delete calls.
        return decrypt_string.decrypt(new int[]{45237, 246, 231, 240, 244, 225, 240, 149, 225, 244, 247, 249, 240, 149, 252, 243, 149, 251, 250, 225, 149, 240, 237, 252, 230, 225, 230, 149}) + decrypt_string.decrypt(new int[]{10782, 106, 108, 127, 125, 117, 107, 108, 114})
                + decrypt_string.decrypt(new int[]{10965, 245, 253, 138, 188, 177, 245, 156, 155, 129, 144, 146, 144, 135, 245, 133, 135, 156, 152, 148, 135, 140, 245, 158, 144, 140, 245, 148, 128, 129, 154, 156, 155, 150, 135, 144, 152, 144, 155, 129, 249}) + decrypt_string.decrypt(new int[]{63985, 152, 149}) + decrypt_string.decrypt(new int[]{3349, 53, 65, 80, 77, 65, 53, 64, 91, 92, 68, 64, 80, 57}) + decrypt_string.decrypt(new int[]{31894, 227, 228, 250})
                + decrypt_string.decrypt(new int[]{38624, 192, 180, 165, 184, 180, 192, 204}) + decrypt_string.decrypt(new int[]{14546, 160, 183, 162, 190, 179, 177, 183, 186, 189, 190, 182, 183, 160}) + decrypt_string.decrypt(new int[]{11210, 234, 131, 132, 158, 143, 141, 143, 152, 234, 174, 175, 172, 171, 191, 166, 190, 234, 250, 230, 234}) + decrypt_string.decrypt(new int[]{42964, 166, 177, 160, 166, 173}) + decrypt_string.decrypt(new int[]{61887, 159, 246, 241, 235, 250, 248, 250, 237, 159, 219, 218, 217, 222, 202, 211, 203, 159, 143}) + decrypt_string.decrypt(new int[]{24878, 7});
    }
}
