package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's feed settings, kept in the JSON form the ad carried (AdModel.parseFeedConfig).
 */
public class FeedConfig {
    private final JSONObject json;

    public FeedConfig(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
