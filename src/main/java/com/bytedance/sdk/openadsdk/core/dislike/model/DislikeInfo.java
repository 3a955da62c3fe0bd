package com.bytedance.sdk.openadsdk.core.dislike.model;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's dislike section: whether the dislike entry is offered, and the fields it was built from,
 * which writeTo copies back into the ad's JSON.
 */
public class DislikeInfo {
    private final JSONObject json;
    private final boolean enabled;

    public DislikeInfo(JSONObject json, boolean enabled) {
        this.json = json == null ? new JSONObject() : json;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void writeTo(JSONObject target) {
        if (target == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, json.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
