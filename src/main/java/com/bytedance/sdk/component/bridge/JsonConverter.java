/*
 * Converts between JSON text and Java objects for the bridge. JSONObject and JSONArray values go
 * straight to org.json, and all other types go to the injected JsonSerializer. Both directions
 * pass through checkJsonFormat, which requires fixed delimiters at the start and end of the text
 * and throws only when DebugLog debug is on.
 */
package com.bytedance.sdk.component.bridge;

import com.common.decrypt_string;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    private JsonSerializer serializer;

    static JsonConverter create(JsonSerializer s) {
        return new JsonConverter(s);
    }

    private JsonConverter(JsonSerializer s) {
        serializer = s;
    }

    <T> T fromJson(String json, Type t) throws JSONException {
        checkJsonFormat(json);

        // A target type of JSONObject or any subclass is built by org.json rather than by the
        // serializer.
        if (t.equals(JSONObject.class) || (t instanceof Class && JSONObject.class.isAssignableFrom((Class<?>) t))) {
            return (T) new JSONObject(json);
        }

        return serializer.fromJson(json, t);
    }

    <T> String toJson(T t) {
        // Null becomes a fixed literal without consulting the serializer or the format check.
        if (t == null) {
            return decrypt_string.decrypt(new int[]{49870, 181, 179});
        }

        String json = (t instanceof JSONObject || t instanceof JSONArray) ?
                t.toString() : serializer.toJson(t);

        checkJsonFormat(json);

        return json;
    }

    /**
     * A null json throws NullPointerException here, whether or not debug is on.
     */
    private static void checkJsonFormat(String json) {
        if (!json.startsWith(decrypt_string.decrypt(new int[]{55318, 109})) ||
                !json.endsWith(decrypt_string.decrypt(new int[]{44626, 47}))) {
            DebugLog.throwIfDebug(new IllegalArgumentException
                    (decrypt_string.decrypt(new int[]{2725, 245, 196, 215, 196, 200, 133, 204, 214, 133, 203, 202, 209, 133, 196, 201, 201, 202, 210, 192, 193, 133, 209, 202, 133, 199, 192, 133, 233, 204, 214, 209, 133, 202, 215, 133, 239, 246, 234, 235, 228, 215, 215, 196, 220, 137, 133, 215, 196, 210, 246, 209, 215, 204, 203, 194, 159, 175, 133}) + json));
        }
    }
}
