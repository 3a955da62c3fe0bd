package com.bytedance.sdk.component.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text read back as an object: the parsed object, or an empty one for null or text that is not
 * a JSON object.
 */
public class JsonUtils {
    public static JSONObject toJsonObject(String text) {
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
