package com.bytedance.sdk.openadsdk.core.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's end-card fields. They sit at the top level of the ad JSON: the section keeps the
 * fields it was given and writeTo copies them back into the ad's JSON. Its end-card preload settings
 * (url, switch, limit, interval) are read from them as PreloadConfig reads them.
 */
public class EndCardInfo extends PreloadConfig {
    private final JSONObject json;

    public EndCardInfo(JSONObject json) {
        super(json);
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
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
