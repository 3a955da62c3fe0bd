/*
 * Static helpers for org.json objects. They cover lenient long parsing, key-by-key merging in
 * which later sources overwrite earlier ones, a check of a component name against a settings flag,
 * and picking the first non-empty string.
 */
package com.ss.android.download.api.utils;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * A null object, a missing key or a non-numeric value all give 0. Example: "42" gives 42,
     * while "4.2" or "abc" give 0.
     */
    public static long getLong(JSONObject object, String key) {
        if (object == null) {
            return 0L;
        }
        String longStr = object.optString(key);
        long l = 0;
        try {
            l = Long.valueOf(longStr);
        } catch (NumberFormatException ignored) {
        }
        return l;
    }

    /**
     * Returns true only when settingsManager is non-null, its flag is 1 (1 is also assumed when
     * the flag is absent), and component equals one fixed name.
     */
    public static boolean isEnabledFor(SettingsManager settingsManager, String component) {
        if (settingsManager != null && settingsManager.getInt(decrypt_string.decrypt(new int[] { 9993, 104, 121, 98, 86, 124, 121, 109, 104, 125, 108, 86, 97, 104, 103, 109, 101, 108, 123, 86, 108, 103, 104, 107, 101, 108}), 1) == 1) {
            return decrypt_string.decrypt(new int[] { 2779, 186, 171, 171, 183, 178, 184, 186, 175, 178, 180, 181, 244, 175, 175, 171, 186, 175, 184, 179}).equals(component);
        }
        return false;
    }

    /**
     * Copies every top-level key of from into to, overwriting keys of the same name, and returns
     * to itself. If either argument is null, to is returned untouched. A JSONException stops the
     * copy partway, and keys already put stay in to.
     */
    public static JSONObject merge(final JSONObject from, final JSONObject to) {
        if (from == null || to == null) {
            return to;
        }
        try {
            final Iterator<String> iterator = from.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                to.put(key, from.get(key));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return to;
    }

    /**
     * Only top-level entries are copied, so nested objects and arrays are shared with in.
     */
    public static JSONObject copy(JSONObject in) {
        return merge(in, new JSONObject());
    }

    /**
     * Never returns null, and the inputs are left unmodified. Null items are skipped, and later
     * items overwrite earlier ones on shared keys. Example: ({"a":1}, null, {"a":2}) gives
     * {"a":2}.
     */
    public static JSONObject mergeAll(final JSONObject... arr) {
        final JSONObject result = new JSONObject();
        if (arr == null || arr.length == 0) {
            return result;
        }
        for (final JSONObject item : arr) {
            if (item == null) {
                continue;
            }
            merge(item, result);
        }
        return result;
    }

    /**
     * Scans the arguments in order and returns the first one that is neither null nor empty. If
     * none qualifies, it returns a fixed fallback constant.
     */
    public static String firstNonEmpty(final String... arr) {
        for (final String item : arr) {
            if (!TextUtils.isEmpty(item)) {
                return item;
            }
        }
        return decrypt_string.decrypt(new int[] { 4598});
    }
}
