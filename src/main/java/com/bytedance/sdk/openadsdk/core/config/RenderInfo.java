package com.bytedance.sdk.openadsdk.core.config;

/**
 * Render settings: the config object the renderer gets.
 */
public class RenderInfo {
    private org.json.JSONObject config;

    public org.json.JSONObject getConfig() {
        return config;
    }

    public RenderInfo setConfig(org.json.JSONObject config) {
        this.config = config;
        return this;
    }
}
