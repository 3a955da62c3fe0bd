package com.bytedance.sdk.openadsdk.core.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's feedback fields. They sit at the top level of the ad JSON: the section keeps the
 * fields it was given and writeTo copies them back into the ad's JSON. The feedback template in them
 * (type, texts, materials) is read as AdTemplateInfo reads it.
 */
public class FeedbackInfo extends AdTemplateInfo {
    private final JSONObject json;

    public FeedbackInfo(JSONObject json) {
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
