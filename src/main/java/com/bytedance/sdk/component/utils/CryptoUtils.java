package com.bytedance.sdk.component.utils;

import org.json.JSONObject;

/**
 * The body cipher of the SDK's settings report. Its key is handed out by the settings server, and
 * none is here, so bodies pass as they are in both directions.
 */
public class CryptoUtils {
    public static JSONObject encrypt(JSONObject body) {
        return body;
    }

    /** A body given as text: its JSON as it is, or null when the text is not JSON. */
    public static JSONObject encrypt(String body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public static String decrypt(String data) {
        return data;
    }
}
