package com.bytedance.sdk.openadsdk.core.info;

import android.util.Pair;

import com.bytedance.sdk.component.http.DownloadResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and response bodies of the ad server, in mode 3 (plain JSON) or mode 4 (bytes encrypted
 * by the security plug-in). The plug-in is not loaded in this build, so bodies go out in mode 3 and
 * an answer is read as the JSON it carries. (The obfuscated copy of this class is core/e/q.)
 */
public class AdDataLoader {
    private static final AdDataLoader INSTANCE = new AdDataLoader();

    public static AdDataLoader getInstance() {
        return INSTANCE;
    }

    /** A request body and its mode: 3 with the body's JSON (null when it does not parse). */
    public Pair<Integer, ?> loadEncryptedBytes(String adJson, String reportString) {
        return new Pair<>(3, parse(adJson));
    }

    /**
     * An answer's data: true with the answer's JSON, which stays as sent since no encrypted
     * payload can be opened here; null data when the body is not JSON.
     */
    public static Pair<Boolean, JSONObject> parseAdData(DownloadResponse response, String reportString,
                                                       boolean keepOriginalField) {
        return new Pair<>(true, response == null ? null : parse(response.getBody()));
    }

    private static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
