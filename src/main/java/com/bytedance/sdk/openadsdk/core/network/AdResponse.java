package com.bytedance.sdk.openadsdk.core.network;

import org.json.JSONObject;

/** The JSON body of an answer from the ad server. */
public class AdResponse {
    private final JSONObject data;

    public AdResponse(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
