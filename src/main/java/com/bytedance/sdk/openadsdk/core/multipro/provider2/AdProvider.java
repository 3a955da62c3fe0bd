/*
 * Runs database requests that arrive as content URIs against the shared database from
 * DatabaseManager. Each entry point first rejects a bad URI through isInvalidUri. It then splits
 * the path on a separator string from decrypt_string.decrypt, requires segment 2 to equal a fixed
 * tag, and takes segment 3 as the table name. query, insert, delete and update pass their other
 * arguments straight to the database. getType instead carries control requests: change
 * notification and the three transaction steps.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DatabaseManager;
import com.common.decrypt_string;

public class AdProvider implements ITTProvider {

    /**
     * Set by injectContext and null until then; getContext covers the null case.
     */
    private Context context;

    @Override
    public void init() {
    }

    @Override
    public void injectContext(Context context) {
        this.context = context;
    }

    /**
     * True for a null URI or a null or empty path, which is also logged; callers then return null
     * or 0 without touching the database.
     */
    private boolean isInvalidUri(Uri uri) {
        boolean invalid = false;
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            invalid = true;
        }
        if (invalid) {
            LogUtils.log(decrypt_string.decrypt(new int[]{64413, 217, 223, 208, 232, 241, 233, 244, 205, 239, 242, 235, 244, 249, 248, 239, 212, 240, 237, 241}), decrypt_string.decrypt(new int[]{6718, 3, 3, 93, 86, 91, 93, 85, 30, 75, 76, 87, 30, 87, 77, 30, 80, 75, 82, 82, 3, 3}));
        }
        return invalid;
    }

    private Context getContext() {
        Context context = this.context;
        // Falls back to the application context from AppContext when no context was injected or
        // null was injected.
        return context == null ? AppContext.getContext() : context;
    }

    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[]{685, 217, 242, 201, 207});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isInvalidUri(uri)) {
            return null;
        }
        String[] result = uri.getPath().split(decrypt_string.decrypt(new int[]{4219, 84}));
        // Index 3 is read below, so at least four segments are needed; shorter paths fall through
        // to the null return.
        if (result != null && result.length >= 4) {
            String what = result[2];
            String tableName = result[3];
            if (decrypt_string.decrypt(new int[]{10918, 210, 210, 201, 214, 195, 200, 213, 194, 205, 136, 194, 196}).equals(what)) {
                // groupBy and having go in as null, so only projection, selection, arguments and
                // sort order shape the result.
                return DatabaseManager.get(getContext()).getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
            }
        }
        return null;
    }

    /**
     * Used as a command channel rather than a type lookup: it returns null on every path and acts
     * only through the side effect chosen by segment 4.
     */
    @Override
    public String getType(Uri uri) {
        if (isInvalidUri(uri)) {
            return null;
        }
        String[] result = uri.getPath().split(decrypt_string.decrypt(new int[]{29259, 100}));
        // Five segments are required because segment 4 names the operation; a four-segment path
        // does nothing here.
        if (result != null && result.length >= 5) {
            String what = result[2];
            String tableName = result[3];
            // The fifth path segment selects the database operation to run
            String operation = result[4];
            if (decrypt_string.decrypt(new int[]{13788, 168, 168, 179, 172, 185, 178, 175, 184, 183, 242, 184, 190}).equals(what)) {
                if (decrypt_string.decrypt(new int[]{48945, 84, 73, 84, 82, 98, 96, 125}).equals(operation)) {
                    // The value is expected to be Uri.encode'd, so Uri.decode restores it before
                    // notifyChange; an absent or empty parameter skips the notification.
                    String encodedTable = uri.getQueryParameter(decrypt_string.decrypt(new int[]{12833, 82, 80, 77}));
                    if (!TextUtils.isEmpty(encodedTable)) {
                        DatabaseManager.get(getContext()).getDatabase().notifyChange(Uri.decode(encodedTable));
                    }
                } else if (decrypt_string.decrypt(new int[]{36335, 155, 157, 142, 129, 156, 142, 140, 155, 134, 128, 129, 173, 138, 136, 134, 129}).equals(operation)) {
                    // Begin, success and end arrive as separate requests, so one transaction spans
                    // several getType calls that the caller must send in that order.
                    DatabaseManager.get(getContext()).getDatabase().beginTransaction();
                } else if (decrypt_string.decrypt(new int[]{32078, 58, 60, 47, 32, 61, 47, 45, 58, 39, 33, 32, 29, 43, 58, 29, 59, 45, 45, 43, 61, 61}).equals(operation)) {
                    DatabaseManager.get(getContext()).getDatabase().setTransactionSuccessful();
                } else if (decrypt_string.decrypt(new int[]{31374, 250, 252, 239, 224, 253, 239, 237, 250, 231, 225, 224, 203, 224, 234}).equals(operation)) {
                    DatabaseManager.get(getContext()).getDatabase().endTransaction();
                }
            }
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isInvalidUri(uri)) {
            return null;
        }
        String[] result = uri.getPath().split(decrypt_string.decrypt(new int[]{56305, 222}));
        if (result != null && result.length >= 4) {
            String what = result[2];
            String tableName = result[3];
            if (decrypt_string.decrypt(new int[]{40904, 188, 188, 167, 184, 173, 166, 187, 172, 163, 230, 172, 170}).equals(what)) {
                // The insert result is dropped and null returned, so callers get no row id back.
                DatabaseManager.get(getContext()).getDatabase().insert(tableName, null, values);
            }
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isInvalidUri(uri)) {
            return 0;
        }
        String[] result = uri.getPath().split(decrypt_string.decrypt(new int[]{15214, 65}));
        if (result != null && result.length >= 4) {
            String what = result[2];
            String tableName = result[3];
            if (decrypt_string.decrypt(new int[]{10602, 30, 30, 5, 26, 15, 4, 25, 14, 1, 68, 14, 8}).equals(what)) {
                // Returns the database's deleted-row count, or 0 when the length or tag check
                // fails.
                return DatabaseManager.get(getContext()).getDatabase().delete(tableName, selection, selectionArgs);
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isInvalidUri(uri)) {
            return 0;
        }
        String[] result = uri.getPath().split(decrypt_string.decrypt(new int[]{24785, 254}));
        if (result != null && result.length >= 4) {
            String what = result[2];
            String tableName = result[3];
            if (decrypt_string.decrypt(new int[]{28867, 183, 183, 172, 179, 166, 173, 176, 167, 168, 237, 167, 161}).equals(what)) {
                // Returns the database's updated-row count, or 0 when the length or tag check
                // fails.
                return DatabaseManager.get(getContext()).getDatabase().update(tableName, values, selection, selectionArgs);
            }
        }
        return 0;
    }
}
