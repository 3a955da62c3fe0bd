package com.bytedance.sdk.openadsdk.core.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's deep-link fields. They sit at the top level of the ad JSON: the section keeps the
 * fields it was given and writeTo copies them back into the ad's JSON.
 */
public class DeepLinkInfo {
    private final JSONObject json;

    public DeepLinkInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    private String openUrl;
    private String webUrl;
    private int type;

    public String getOpenUrl() {
        return openUrl;
    }

    public DeepLinkInfo setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
        return this;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public DeepLinkInfo setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    /** 1 = open the web URL when the app is absent, 2 = deep link only where supported. */
    public int getType() {
        return type;
    }

    public DeepLinkInfo setType(int type) {
        this.type = type;
        return this;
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
