/*
 * Static wrappers send insert, delete, update, query and raw statement calls to the accessor of
 * the LocalDatabase singleton for the given Context, passing the RequestConfig into each call.
 * Each method first rejects an empty table name, and null values where they apply. It then catches
 * any Throwable from the database layer, logs it against the config and returns a neutral result
 * instead of rethrowing.
 */
package com.bytedance.sdk.component.av.dispatch.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.common.decrypt_string;

import java.util.List;

public class SqlHelper {
    public static void insert(Context context, String table, ContentValues values, RequestConfig config) {
        if (values == null || TextUtils.isEmpty(table)) {
            return;
        }
        try {
            LocalDatabase.getInstance(context).getAccessor().insert(config, table, null, values);
        } catch (Throwable th) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{34248,161,166,187,173,186,188,232,161,175,166,167,186,173}), config);
        }
    }
    /**
     * Batch form of insert: the whole CacheItem list goes to the accessor in one call, and an
     * empty but non-null list is still forwarded.
     */
    public static void insert(Context context, String table, List<CacheItem> list, RequestConfig config) {
        if (list == null || TextUtils.isEmpty(table)) {
            return;
        }
        try {
            LocalDatabase.getInstance(context).getAccessor().insert(config, table, null, list);
        } catch (Throwable th) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{29485,68,67,94,72,95,89,13,68,74,67,66,95,72}), config);
        }
    }
    /**
     * Returns the accessor's count, or 0 for an empty table name or a thrown error, so a 0 can
     * mean nothing matched or nothing ran.
     */
    public static int delete(Context context, String table, String where, String[] whereArgs, RequestConfig config) {
        int i = 0;
        if (TextUtils.isEmpty(table)) return i;
        String msg = decrypt_string.decrypt(new int[]{41452,168,174,161,153,128,152,133,185,152,133,128,159,204,204,136,137,128,137,152,137,204,159,152,141,158,152});
        try {
            // Logged before the delete, so the attempt is recorded even when the accessor then
            // fails.
            TaskLog.logDebug(msg, config);
            return LocalDatabase.getInstance(context).getAccessor().delete(config, table, where, whereArgs);
        } catch (Throwable th) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{47793,213,212,221,212,197,212,145,216,214,223,222,195,212}), config);
        }
        return i;
    }
    public static int update(Context context, String table, ContentValues values, String where, String[] whereArgs, RequestConfig config) {
        if (values == null || TextUtils.isEmpty(table)) {
            return 0;
        }
        try {
            return LocalDatabase.getInstance(context).getAccessor().update(config, table, values, where, whereArgs);
        } catch (Throwable th) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{773,112,117,97,100,113,96,37,108,98,107,106,119,96}), config);
        }
        return 0;
    }
    /**
     * The caller owns the returned Cursor and must close it. Null comes back for an empty table
     * name or a failed query.
     */
    public static Cursor query(Context context, String table, String[] columns, String selection, String[] args, String groupBy, String having, String orderBy, RequestConfig config) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(table)) {
            return cursor;
        }
        try {
            return LocalDatabase.getInstance(context).getAccessor().query(config, table, columns, selection, args, groupBy, having, orderBy);
        } catch (Throwable th) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{34065,96,100,116,99,104,49,120,118,127,126,99,116}), config);
        }
        return cursor;
    }
    /**
     * Runs the key, after Uri.decode, as a statement through the accessor's execute. The result is
     * a status string: one fixed text for an empty key, another for success, and on failure a
     * fixed prefix followed by the exception message.
     */
    public static String deleteByUri(Context context, String uriKey, RequestConfig config) {
        if (TextUtils.isEmpty(uriKey)) {
            return decrypt_string.decrypt(new int[]{25984,243,241,236,160,233,243,160,238,245,236,236});
        }
        try {
            LocalDatabase.getInstance(context).getAccessor().execute(config, Uri.decode(uriKey));
        } catch (Throwable th) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{52510,123,102,123,125,77,79,82,62,119,121,112,113,108,123}), config);
            return decrypt_string.decrypt(new int[]{52679,162,191,162,164,231,180,182,171,231,162,191,164,162,183,179,174,168,169,253}) + th.getMessage();
        }
        return decrypt_string.decrypt(new int[]{1784,157,128,157,155,171,137,148,216,151,147});
    }
}
