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

    public static String decrypt(String data) {
        return data;
    }
}
