package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The SDK and device facts gathered at start (SdkInfo.register, collect, merge), kept between runs.
 */
public class SdkData {
    private final JSONObject json = new JSONObject();

    public void put(String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** Adds the entries of the other object that this one does not hold yet. */
    public void putMissing(JSONObject other) {
        if (other == null) {
            return;
        }
        Iterator<String> keys = other.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!json.has(key)) {
                put(key, other.opt(key));
            }
        }
    }

    public JSONObject toJson() {
        return json;
    }
}
