package com.bytedance.sdk.component.adexpress;

import org.json.JSONObject;

/**
 * Parses template JSON text.
 */
public class TemplateJsonParser {

    /** Null for null or malformed text. */
    public static JSONObject toJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
