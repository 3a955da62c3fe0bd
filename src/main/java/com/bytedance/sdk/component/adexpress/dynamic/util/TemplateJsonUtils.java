/*
 * Reads template JSON strings through TemplateJsonParser, pulls named sub-objects or strings out
 * of them, merges JSON objects under two precedence rules, and builds image URLs. A parse failure
 * or a missing sub-object yields null or no change rather than an exception. JSONExceptions inside
 * the merges are printed, not rethrown. Image URLs come either from a base URL here or from
 * UrlBuilder.prefixUrl, chosen by AdEnvironment.isEnabled().
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.TemplateJsonParser;
import com.common.decrypt_string;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateJsonUtils {
    public static void mergeChildInto(String json, JSONObject target) {
        JSONObject root = TemplateJsonParser.toJsonObject(json);
        if (root == null) {
            return;
        }
        if (target == null) {
            target = new JSONObject();
        }
        JSONObject section = root.optJSONObject(decrypt_string.decrypt(new int[]{15436, 58, 45, 32, 57, 41, 63}));
        if (section == null) {
            return;
        }
        // Keys already in target win: a section {a:2,b:2} copied into target {a:1} leaves
        // {a:1,b:2}.
        copyMissingKeys(section, target);
    }

    public static JSONObject mergeChildWithDefaults(String json, JSONObject base, JSONObject extra) {
        JSONObject root = TemplateJsonParser.toJsonObject(json);
        if (root == null) {
            return null;
        }
        if (base == null) {
            base = new JSONObject();
        }
        // Precedence rises left to right in mergeAll, so base beats the section, which beats
        // extra: extra {a:1,b:1}, section {b:2,c:2} and base {c:3} give {a:1,b:2,c:3}. A missing
        // section comes back as null and mergeAll skips it.
        return mergeAll(extra, root.optJSONObject(decrypt_string.decrypt(new int[]{15452, 40, 52, 57, 49, 57, 10, 61, 48, 41, 57, 47})), base);
    }

    // Copies every key of source that target does not already contain.
    private static void copyMissingKeys(JSONObject source, JSONObject target) {
        if (target == null) {
            target = new JSONObject();
        }
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!target.has(key)) {
                try {
                    target.put(key, source.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Merges all objects into a new one; later objects override earlier keys.
    public static JSONObject mergeAll(JSONObject... objects) {
        // Values are stored by reference, so nested objects and arrays are shared with the inputs.
        // Null entries are skipped, and a call with no arguments yields an empty object.
        JSONObject result = new JSONObject();
        for (JSONObject item : objects) {
            if (item != null) {
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        result.put(key, item.opt(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static String getNestedString(String json) {
        JSONObject root = TemplateJsonParser.toJsonObject(json);
        if (root == null) {
            return null;
        }
        JSONObject section = root.optJSONObject(decrypt_string.decrypt(new int[]{5894, 112, 103, 106, 115, 99, 117}));
        if (section == null) {
            return null;
        }
        // optString gives an empty string for a missing key, so null here means only an unparsable
        // string or a missing section.
        return section.optString(decrypt_string.decrypt(new int[]{61053, 25, 28, 9, 28}));
    }

    public static String getNestedStringByKey(String json, String key) {
        JSONObject root = TemplateJsonParser.toJsonObject(json);
        if (root == null) {
            return null;
        }
        JSONObject section = root.optJSONObject(decrypt_string.decrypt(new int[]{21410, 212, 195, 206, 215, 199, 209}));
        if (section == null) {
            return null;
        }
        // Same lookup as getNestedString, but with the caller's key.
        return section.optString(key);
    }

    public static JSONObject getFirstNestedObject(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        // Only index 0 is looked at; a non-object there yields null.
        JSONObject first = array.optJSONObject(0);
        if (first == null) {
            return null;
        }
        return first.optJSONObject(decrypt_string.decrypt(new int[]{27637, 131, 148, 153, 128, 144, 134}));
    }

    public static String buildImageUrl(String name, String baseUrl) {
        // name must be non-null on this branch, because indexOf is called on it.
        if (AdEnvironment.isEnabled()) {
            // Append a default extension when the name has none
            if (name.indexOf(46) < 0) {
                name = name + decrypt_string.decrypt(new int[]{3920, 126, 32, 62, 55});
            }
            return baseUrl + decrypt_string.decrypt(new int[]{13056, 115, 116, 97, 116, 105, 99, 47, 105, 109, 97, 103, 101, 115, 47}) + name;
        }
        // baseUrl is ignored here, and the fixed prefix from UrlBuilder is used instead.
        return UrlBuilder.prefixUrl(name);
    }
}
