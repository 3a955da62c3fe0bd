/*
 * Builds a template JSON by finding the config item whose code matches a template id and merging
 * its payload with overrides from a target object. getMergedJson selects the payload, and
 * mergeJson folds one section of the payload into another. It then copies the other top-level
 * entries, adds a marker entry, and lets the target's entries in the merged section overwrite the
 * result's.
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.config.ConfigData;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateJsonMerger {

    /**
     * Returns null when the list is null or empty, when no item has a matching code, or when the
     * matching payload is null. If several items share the code, the first one wins.
     */
    public JSONObject getMergedJson(List<ConfigData.ConfigItem> metaList, int templateId, JSONObject targetJson) {
        ConfigData.ConfigItem config = null;

        if (metaList != null && metaList.size() > 0) {
            for (ConfigData.ConfigItem item : metaList) {
                if (item != null && item.code == templateId) {
                    config = item;
                    break;
                }
            }
            if (config == null) {
                return null;
            }
            JSONObject jsonObject = config.payload;
            if (jsonObject == null) {
                return null;
            }
            return mergeJson(jsonObject, targetJson);
        } else {
            return null;
        }
    }

    // Folds the second section into the first one, stores it under the second key and applies the target's overrides
    private static JSONObject mergeJson(JSONObject source, JSONObject target) {
        String baseKey = decrypt_string.decrypt(new int[]{37830, 165, 179, 181, 178, 169, 171, 133, 169, 171, 182,
                169, 168, 163, 168, 178, 130, 163, 160, 167, 179, 170, 178, 144, 167, 170, 179, 163, 181});
        String mergedKey = decrypt_string.decrypt(new int[]{41270, 64, 87, 90, 67, 83, 69});
        String markerKey = decrypt_string.decrypt(new int[]{30686, 170, 167, 174, 187});

        JSONObject result = new JSONObject();
        try {
            JSONObject sourceBase = source.optJSONObject(baseKey);
            JSONObject sourceMerged = source.optJSONObject(mergedKey);
            if (sourceBase == null || sourceMerged == null) {
                return null;
            }
            // Copied through its text form so that writing into it leaves the caller's payload
            // untouched.
            sourceBase = new JSONObject(sourceBase.toString());
            // On a duplicate key, the merged section's value replaces the base section's value.
            for (Iterator<String> iterator = sourceMerged.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                sourceBase.put(key, sourceMerged.opt(key));
            }

            // The base section is dropped from the result, and the merged key receives the
            // combined copy.
            for (Iterator<String> it = source.keys(); it.hasNext(); ) {
                String key = it.next();
                if (TextUtils.equals(key, baseKey)) {
                    continue;
                } else if (TextUtils.equals(key, mergedKey)) {
                    result.put(key, sourceBase);
                } else {
                    result.put(key, source.opt(key));
                }
            }

            // The marker is added after the copy, so it overwrites any entry with the same key
            // that came from the source.
            result.put(markerKey, decrypt_string.decrypt(new int[]{34812, 138, 153, 143, 143, 153, 144}));

            // target is dereferenced without a null check, so callers must pass a non-null object.
            // The result's merged section is the same object built above, so these writes land in
            // the returned JSON.
            JSONObject targetMerged = target.optJSONObject(mergedKey);
            JSONObject resultMerged = result.optJSONObject(mergedKey);
            if (targetMerged != null && resultMerged != null) {
                Iterator<String> iterator = targetMerged.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // One fixed key from the target is never copied over.
                    if (decrypt_string.decrypt(new int[]{33625, 58, 53, 48, 58, 50, 24, 43, 60, 56}).equals(key)) {
                        continue;
                    }
                    resultMerged.put(key, targetMerged.opt(key));
                }
            }
        } catch (JSONException ignore) {}
        // A JSONException partway through returns the partly built result instead of null.
        return result;
    }
}
