/*
 * Applies the per-event settings carried by an upload answer through one shared instance. Each
 * entry under the config object is stored in ConfigDbManager, keyed by the answer's app id and the
 * event name.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.upload2.UploaderEngine;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Applies the event settings carried by an upload answer: {appId, config: {eventName: {...}}}.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void update(JSONObject answer) {
        String appId = answer.optString(UploaderEngine.APP_ID_KEY);
        JSONObject config = answer.optJSONObject(UploaderEngine.CONFIG_KEY);
        // optString gives an empty string when the app id is missing, so an answer without an app
        // id or a config object stores nothing.
        if (appId.isEmpty() || config == null) {
            return;
        }
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String eventName = it.next();
            // Entries whose value is not a JSON object are skipped, so {"click": 3} stores nothing
            // for click.
            JSONObject data = config.optJSONObject(eventName);
            if (data != null) {
                ConfigDbManager.getInstance().put(appId, eventName, data);
            }
        }
    }
}
