package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/** An ad's own settings section (the add-service block a download ad carries), kept as given. */
public class AdSettings {
    private final JSONObject json;

    public AdSettings(JSONObject json) {
        this.json = json;
    }
}
