/*
 * Builds the JSON string for one event record from a type, optional data, an ad flag and an event
 * tag.
 */
package com.ss.android.downloadlib.analytics;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonBuilder {
    public static String buildJson(String type, String data, boolean isAd, String eventTag) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(decrypt_string.decrypt(new int[]{48492, 9, 20, 24, 30, 13}), type);
            // Data is added only when non-empty, so null or "" leaves the entry out; isAd is
            // stored as a JSON boolean, not as the 1/2 flags.
            if (!TextUtils.isEmpty(data)) {
                obj.put(decrypt_string.decrypt(new int[]{2584, 118, 119, 108, 113, 126, 113, 123, 121, 108, 113, 119, 118, 71, 114, 109, 117, 104, 71, 109, 106, 116}), data);
            }
            obj.put(decrypt_string.decrypt(new int[]{22895, 28, 7, 0, 24, 48, 27, 0, 14, 28, 27}), isAd);
            obj.put(decrypt_string.decrypt(new int[]{44522, 136, 159, 153, 131, 132, 143, 153, 153, 181, 158, 147, 154, 143}), eventTag);

        } catch (JSONException e) {
            // On a JSONException, the fields put so far are still returned in the string.
            e.printStackTrace();
        }
        return obj.toString();
    }
}
