package com.bytedance.sdk.openadsdk.core.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's interactive (playable) settings: a style and a switch that turns the interactive style
 * off. Its other fields sit at the top level of the ad JSON and go back with writeTo.
 */
public class InteractiveConfig {
    private final JSONObject json;

    public InteractiveConfig(JSONObject json) {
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

    private int style;
    private boolean disabled;

    public InteractiveConfig setStyle(int style) {
        this.style = style;
        return this;
    }

    public InteractiveConfig setDisabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    /** The ad's interactive style, 0 without a config. */
    public static int getStyle(AdModel ad) {
        InteractiveConfig config = ad == null ? null : ad.getInteractiveConfig();
        return config == null ? 0 : config.style;
    }

    public static boolean isDisabled(AdModel ad) {
        InteractiveConfig config = ad == null ? null : ad.getInteractiveConfig();
        return config != null && config.disabled;
    }
}
