package com.bytedance.sdk.openadsdk.api.model.common;

import org.json.JSONObject;

/**
 * Extra data a splash load failure carries for the host (its JSON).
 */
public class AdExtra {
    private final JSONObject data;

    public AdExtra(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONObject getData() {
        return data;
    }
}
