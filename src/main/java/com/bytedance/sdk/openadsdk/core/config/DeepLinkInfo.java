package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's deep-link fields. They sit at the top level of the ad JSON under plain names: writeTo
 * writes them into the ad's JSON, where read finds them again.
 */
public class DeepLinkInfo {
    static final String OPEN_URL = "deep_link_open_url";
    static final String WEB_URL = "deep_link_web_url";
    static final String TYPE = "deep_link_type";

    /** The deep link written into an ad's JSON, or null when it has none. */
    public static DeepLinkInfo read(JSONObject adJson) {
        if (adJson == null || !adJson.has(OPEN_URL)) {
            return null;
        }
        return new DeepLinkInfo(null).setOpenUrl(adJson.optString(OPEN_URL))
                .setWebUrl(adJson.optString(WEB_URL, null)).setType(adJson.optInt(TYPE));
    }

    /** The fields are set on the section; the JSON is not read. */
    public DeepLinkInfo(JSONObject json) {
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

    /** Writes the fields into the ad's JSON; a field that is null is left out. */
    public void writeTo(JSONObject target) {
        if (target == null) {
            return;
        }
        try {
            target.put(OPEN_URL, openUrl);
            target.put(WEB_URL, webUrl);
            target.put(TYPE, type);
        } catch (JSONException ignored) {
        }
    }
}
