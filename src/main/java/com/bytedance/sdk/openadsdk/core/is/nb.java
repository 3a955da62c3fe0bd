package com.bytedance.sdk.openadsdk.core.is;

import com.bytedance.sdk.openadsdk.core.stats.EventReporter;

import org.json.JSONObject;

/**
 * The security plug-in's reports, sent on the SDK's stats channel: the body cipher's failures
 * (core/e/q: 1 decryption gave nothing, 2 it gave no text, 3 encryption failed).
 */
public class nb {
    private static final nb INSTANCE = new nb();

    public static nb p() {
        return INSTANCE;
    }

    /** A body cipher failure: its code, the time it took (-1 when not timed) and the scene it was for. */
    public void p(int code, long duration, String scene) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("duration", duration).putOpt("scene", scene);
        } catch (Exception ignored) {
        }
        EventReporter.getInstance().report("body_cipher", json);
    }
}
