package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The publisher's media extra data handed on with the ad (JSON form).
 */
public class MediaExtra {
    private final JSONObject json;

    public MediaExtra(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
