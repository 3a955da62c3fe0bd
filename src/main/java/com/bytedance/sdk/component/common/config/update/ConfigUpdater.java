package com.bytedance.sdk.component.common.config.update;

import org.json.JSONObject;

/**
 * The components' runtime config that an ad's template can update (the auto-play config of a
 * locked ad); the last update wins.
 */
public class ConfigUpdater {
    private static volatile JSONObject config;

    public static void update(JSONObject newConfig) {
        config = newConfig;
    }

    public static JSONObject getConfig() {
        return config;
    }
}
