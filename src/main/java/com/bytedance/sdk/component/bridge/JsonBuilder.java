/*
 * Builds a flat JSON object string from key/value pairs held in a concurrent map, so puts from
 * several threads are tolerated. Key order in the output follows the map's iteration, not the
 * order of the puts.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {
    private final Map<String, Object> params = new ConcurrentHashMap<>();


    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    private JsonBuilder() {
    }

    public JsonBuilder put(String key, Object value) {
        // Empty or null keys and null values are dropped silently, so they never reach
        // JSONObject.put.
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> it : params.entrySet()) {
                jsonObject.put(it.getKey(), it.getValue());
            }
        } catch (JSONException e) {
            return decrypt_string.decrypt(new int[]{20921});
        }
        return jsonObject.toString();
    }
}
