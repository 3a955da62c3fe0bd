package com.bytedance.sdk.openadsdk.core.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's deep-link fields. They sit at the top level of the ad JSON under plain names: the section
 * keeps the fields it was given, and those set on it, and writeTo copies them back into the ad's
 * JSON, where read finds them again.
 */
public class DeepLinkInfo {
    static final String OPEN_URL = "deep_link_open_url";
    static final String WEB_URL = "deep_link_web_url";
    static final String TYPE = "deep_link_type";
    private final JSONObject json;

    /** The deep link written into an ad's JSON, or null when it has none. */
    public static DeepLinkInfo read(JSONObject adJson) {
        if (adJson == null || !adJson.has(OPEN_URL)) {
            return null;
        }
        return new DeepLinkInfo(null).setOpenUrl(adJson.optString(OPEN_URL))
                .setWebUrl(adJson.optString(WEB_URL, null)).setType(adJson.optInt(TYPE));
    }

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
        put(OPEN_URL, openUrl);
        return this;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public DeepLinkInfo setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        put(WEB_URL, webUrl);
        return this;
    }

    /** 1 = open the web URL when the app is absent, 2 = deep link only where supported. */
    public int getType() {
        return type;
    }

    public DeepLinkInfo setType(int type) {
        this.type = type;
        put(TYPE, type);
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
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
