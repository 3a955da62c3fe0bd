/*
 * Issues and answers state lookups through ContentResolver.getType, with each question encoded in
 * a content URI. The static helpers build URIs from getBaseUri() and call the resolver. They then
 * either compare the returned type with a fixed token or return it raw. The instance method
 * getType(Uri) is the answering side: it picks a handler from the path and consults
 * AdRecordManager or AdSettingsManager. Insert, delete, update and query do nothing, so getType is
 * the only channel.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.limit.AdRecordManager;
import com.bytedance.sdk.openadsdk.core.limit.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.common.decrypt_string;

public class MultiProcessProvider implements ITTProvider {

    /**
     * Set through injectContext; getContext() falls back to AppContext while it is null.
     */
    private Context context;

    /**
     * Any Throwable from obtaining the resolver is swallowed and reported as null, and every
     * caller treats null as a failed lookup.
     */
    private static ContentResolver getResolver() {
        try {
            if (AppContext.getContext() != null) {
                return AppContext.getContext().getContentResolver();
            }
        } catch (Throwable th) {

        }
        return null;
    }

    /**
     * The primary and secondary variants differ only in the fixed key they pass to matchesType.
     */
    public static boolean matchesPrimaryValue(String value) {
        return matchesType(value, decrypt_string.decrypt(new int[]{59429, 70, 77, 64, 70, 78, 99, 87, 64, 84, 80, 64, 75, 70, 92}));
    }

    public static boolean matchesSecondaryValue(String value) {
        return matchesType(value, decrypt_string.decrypt(new int[]{14224, 243, 248, 245, 243, 251, 209, 247, 247, 214, 226, 245, 225, 229, 245, 254, 243, 233}));
    }

    /**
     * Builds the base URI plus key, a fixed piece and value, then asks the resolver for its type.
     * Returns true only when that type equals a fixed token. A missing context, a null resolver,
     * any Throwable from the lookup or a null type all yield false. A null value is concatenated
     * as the text "null".
     */
    public static boolean matchesType(String value, String key) {
        if (AppContext.getContext() == null) {
            return false;
        }
        String type;
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return false;
            }
            type = resolver.getType(Uri.parse(getBaseUri() + key + decrypt_string.decrypt(new int[]{31058, 109, 32, 59, 38, 111}) + value));
        } catch (Throwable th) {
            return false;
        }
        try {
            // equals is called on the token, so a null type compares as false rather than
            // throwing.
            return decrypt_string.decrypt(new int[]{23320, 108, 106, 109, 125}).equals(type);
        } catch (Throwable th) {

        }
        return false;
    }

    public static boolean matchesPrimaryKey() {
        return matchesKeyType(decrypt_string.decrypt(new int[]{47915, 66, 88, 120, 66, 71, 78, 69, 95}));
    }

    public static boolean matchesSecondaryKey() {
        return matchesKeyType(decrypt_string.decrypt(new int[]{35812, 141, 151, 165, 131, 131, 183, 141, 136, 129, 138, 144}));
    }

    /**
     * Same contract as matchesType, but the URI carries only the key with nothing appended after
     * it.
     */
    public static boolean matchesKeyType(String key) {
        if (AppContext.getContext() == null) {
            return false;
        }
        String type;
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return false;
            }
            type = resolver.getType(Uri.parse(getBaseUri() + key));
        } catch (Throwable th) {
            return false;
        }
        try {
            return decrypt_string.decrypt(new int[]{23117, 57, 63, 56, 40}).equals(type);
        } catch (Throwable th) {

        }
        return false;
    }

    public static String getPrimaryType() {
        return queryType(decrypt_string.decrypt(new int[]{42583, 58, 54, 47, 5, 62, 35}));
    }

    public static String getSecondaryType() {
        return queryType(decrypt_string.decrypt(new int[]{9270, 91, 87, 78, 119, 81, 81, 100, 95, 66}));
    }

    /**
     * Returns the resolver's type string unchanged. It returns null when there is no context or no
     * resolver, or when the lookup throws, so callers cannot tell those cases from a provider that
     * answered null.
     */
    public static String queryType(String key) {
        if (AppContext.getContext() == null) {
            return null;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                return resolver.getType(Uri.parse(getBaseUri() + key));
            }
        } catch (Throwable th) {

        }
        return null;
    }

    /**
     * Joins MultiProcessConfig.providerUri with fixed path pieces. Every URI built by the static
     * helpers starts with this prefix, and the answering getType reads its handler name from the
     * path.
     */
    private static String getBaseUri() {
        return MultiProcessConfig.providerUri + decrypt_string.decrypt(new int[]{63902, 177}) + decrypt_string.decrypt(new int[]{20277, 65, 106, 83, 71, 80, 68, 64, 80, 91, 65}) + decrypt_string.decrypt(new int[]{63902, 177});
    }

    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[]{21436, 200, 227, 218, 206, 217, 205, 201, 217, 210, 200});
    }

    /**
     * Nothing to set up, because the managers are reached through their singletons on each
     * request.
     */
    @Override
    public void init() {

    }

    @Override
    public void injectContext(Context context) {
        this.context = context;
    }

    /**
     * Prefers the injected context and falls back to AppContext.getContext() when none was
     * injected.
     */
    private Context getContext() {
        return context == null ? AppContext.getContext() : context;
    }

    /**
     * The path is split, and the element at index 2 picks one of six handlers: three backed by
     * AdRecordManager and three by AdSettingsManager. Each family offers an allowed check on a
     * query parameter, an enabled check and a raw value. A path that yields fewer than three
     * elements throws ArrayIndexOutOfBoundsException, and an unknown handler name returns null.
     */
    @Override
    public String getType(Uri uri) {
        String uriStr = decrypt_string.decrypt(new int[]{49268, 19, 17, 0, 84, 0, 13, 4, 17, 84, 1, 6, 29, 78, 84}) + uri;
        LogUtils.d(decrypt_string.decrypt(new int[]{31055, 9, 61, 42, 62, 58, 42, 33, 59, 12, 46, 35, 35, 31, 61, 32, 57, 38, 43, 42, 61, 6, 34, 63, 35}), uriStr);
        // third path segment selects the handler
        String type = uri.getPath().split(decrypt_string.decrypt(new int[]{24661, 122}))[2];
        // Name of the query parameter read by both allowed checks. A missing parameter arrives at
        // isAllowed as null.
        String key = decrypt_string.decrypt(new int[]{27012, 246, 237, 240});
        // The boolean handlers answer with one of these two fixed strings, and the client helpers
        // compare the type with a fixed token to turn it back into a boolean.
        String matchedResult = decrypt_string.decrypt(new int[]{6568, 220, 218, 221, 205});
        String unmatchedResult = decrypt_string.decrypt(new int[]{63099, 29, 26, 23, 8, 30});
        if (decrypt_string.decrypt(new int[]{38303, 252, 247, 250, 252, 244, 217, 237, 250, 238, 234, 250, 241, 252, 230}).equals(type)) {
            String paramValue = uri.getQueryParameter(key);
            return !AdRecordManager.getInstance().isAllowed(paramValue) ? unmatchedResult : matchedResult;
        }
        if (decrypt_string.decrypt(new int[]{27284, 253, 231, 199, 253, 248, 241, 250, 224}).equals(type)) {
            return !AdRecordManager.getInstance().isEnabled() ? unmatchedResult : matchedResult;
        }
        if (decrypt_string.decrypt(new int[]{45427, 30, 18, 11, 33, 26, 7}).equals(type)) {
            // Returned as is, so a null from the manager reaches the caller as a null type.
            return AdRecordManager.getInstance().getValue();
        }
        if (decrypt_string.decrypt(new int[]{8056, 27, 16, 29, 27, 19, 57, 31, 31, 62, 10, 29, 9, 13, 29, 22, 27, 1}).equals(type)) {
            String paramValue = uri.getQueryParameter(key);
            return !AdSettingsManager.getInstance().isAllowed(paramValue) ? unmatchedResult : matchedResult;
        }
        if (decrypt_string.decrypt(new int[]{64417, 200, 210, 224, 198, 198, 242, 200, 205, 196, 207, 213}).equals(type)) {
            return !AdSettingsManager.getInstance().isEnabled() ? unmatchedResult : matchedResult;
        }
        if (decrypt_string.decrypt(new int[]{7243, 38, 42, 51, 10, 44, 44, 25, 34, 63}).equals(type)) {
            return AdSettingsManager.getInstance().getValue();
        }
        return null;
    }

    /**
     * Writes are not supported; returning null and 0 reports that nothing was inserted or changed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * No cursor is ever produced; every lookup in this class goes through getType.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
