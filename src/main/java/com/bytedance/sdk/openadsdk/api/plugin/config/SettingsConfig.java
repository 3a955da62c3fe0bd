package com.bytedance.sdk.openadsdk.api.plugin.config;

import org.json.JSONObject;

/** The SDK's settings that a plug-in is handed when it starts (the plug-in settings JSON). */
public class SettingsConfig {
    private final JSONObject json;

    public SettingsConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
