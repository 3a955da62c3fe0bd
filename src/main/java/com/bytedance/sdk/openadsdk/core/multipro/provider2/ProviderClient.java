/*
 * Sends table operations to a content provider through the ContentResolver, putting the table name
 * into the URI path so a provider such as AdProvider can run the operation. Every method builds
 * its URI from MultiProcessConfig.uriPrefix, fixed segments and the table. Each one skips the work
 * for an empty table name and swallows any Throwable, returning 0, null or nothing instead.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.common.decrypt_string;

/**
 * Client provider
 */
public class ProviderClient {

    /**
     * Falls back to the application context when none is given. Any Throwable, such as one raised
     * when that fallback context is null, yields a null resolver, and every caller then skips its
     * call.
     */
    private static ContentResolver getResolver(Context context) {
        try {
            if (null == context) {
                context = AppContext.getContext();
            }
            return context.getContentResolver();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Joins uriPrefix and two fixed segments with a single separator. The result ends in that
     * separator, so callers append only the table name or command.
     */
    private static String buildUriPrefix() {
        String s = MultiProcessConfig.uriPrefix;
        String separator = decrypt_string.decrypt(new int[]{18734, 1});
        return s + separator + decrypt_string.decrypt(new int[]{64632, 12, 39, 28, 26}) + separator + decrypt_string.decrypt(new int[]{21322, 62, 62, 37, 58, 47, 36, 57, 46, 33, 100, 46, 40}) + separator;
    }

    /**
     * Insert data
     *
     * @param context context
     * @param table table name
     * @param values key values
     */
    public static void insert(Context context, String table, ContentValues values) {
        // Null values or an empty table make the insert a no-op; the Uri the resolver returns is
        // ignored.
        if (values != null && !TextUtils.isEmpty(table)) {
            try {
                ContentResolver resolver = getResolver(context);
                if (null != resolver) {
                    resolver.insert(
                            Uri.parse(buildUriPrefix() + table), values);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns the provider's deleted-row count, or 0 for an empty table, a missing resolver or any
     * failure.
     */
    public static int delete(Context context, String table, String where, String[] whereParams) {
        if (TextUtils.isEmpty(table)) {
            return 0;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (null != resolver) {
                return resolver.delete(
                        Uri.parse(buildUriPrefix() + table),
                        where,
                        whereParams);
            }
        } catch (Throwable th) {
        }
        return 0;
    }

    public static int update(Context context, String table, ContentValues values, String where, String[] whereParams) {
        if (values != null && !TextUtils.isEmpty(table)) {
            try {
                ContentResolver resolver = getResolver(context);
                if (null != resolver) {
                    return resolver.update(
                            Uri.parse(buildUriPrefix() + table),
                            values,
                            where,
                            whereParams);
                }
            } catch (Throwable th) {
            }
        }
        return 0;
    }

    /**
     * The caller owns the returned Cursor and must close it. Null means an empty table name, no
     * resolver, or a failure during the query.
     */
    public static Cursor query(
            Context context, String table, String[] column, String where, String[] whereParams,
            String groupBy, String having, String order) {
        if (TextUtils.isEmpty(table)) {
            return null;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (null != resolver) {
                return resolver.query(
                        Uri.parse(buildUriPrefix() + table),
                        column,
                        where,
                        whereParams,
                        order);
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Passes the table name to the provider through a getType request.
     */
    public static void notifyChange(Context context, String table) {
        if (TextUtils.isEmpty(table)) {
            return;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (null == resolver) {
                return;
            }
            // The path ends in a command segment plus a query string carrying the table through
            // Uri.encode, so names with reserved characters survive until the provider decodes
            // them. The value getType returns is not used.
            resolver.getType(Uri.parse(buildUriPrefix() + decrypt_string.decrypt(new int[]{2321, 100, 127, 122, 127, 126, 102, 127}) + decrypt_string.decrypt(new int[]{24020, 251}) + decrypt_string.decrypt(new int[]{37803, 206, 211, 206, 200, 248, 250, 231}) + decrypt_string.decrypt(new int[]{19672, 231, 171, 169, 180, 229}) + Uri.encode(table)));
        } catch (Throwable th) {
        }
    }
}
