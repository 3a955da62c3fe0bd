package com.bytedance.sdk.openadsdk.core.info;

import android.util.Pair;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.openadsdk.core.e.BodyCipher;

import org.json.JSONObject;

/**
 * Request and response bodies of the ad server, in mode 3 (plain JSON) or mode 4 (bytes encrypted
 * by the security plug-in), under the names the readable callers use. The work is core/e/BodyCipher's.
 */
public class AdDataLoader {
    private static final AdDataLoader INSTANCE = new AdDataLoader();

    public static AdDataLoader getInstance() {
        return INSTANCE;
    }

    /** A request body and its mode (BodyCipher.p(String, String)). */
    public Pair<Integer, ?> loadEncryptedBytes(String adJson, String reportString) {
        return BodyCipher.p().p(adJson, reportString);
    }

    /** An answer's data, and whether it was read from the answer's JSON wrapper (BodyCipher.p(DownloadResponse, ...)). */
    public static Pair<Boolean, JSONObject> parseAdData(DownloadResponse response, String reportString,
                                                       boolean keepOriginalField) {
        return BodyCipher.p(response, reportString, keepOriginalField);
    }

    /**
     * The config's bytes as JSON. The SDK's packing of them (named by sign) is not in the project,
     * so the bytes are read as UTF-8 JSON; null when they are not.
     */
    public static JSONObject parseJsonBytes(byte[] data, String sign) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return new JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
