package com.bytedance.sdk.openadsdk.core.config.report;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings report's per-key outcome: the result code the server gave each settings key, or the
 * error code the report failed with for it.
 */
public class SettingsReportHandler {
    private static final SettingsReportHandler INSTANCE = new SettingsReportHandler();

    /** The name one settings key is reported under when the alias option is on. */
    private static final String ALIAS_KEY = "settings_alias";

    private final Map<String, Integer> results = new ConcurrentHashMap<>();

    public static SettingsReportHandler getInstance() {
        return INSTANCE;
    }

    public static String getAliasKey() {
        return ALIAS_KEY;
    }

    /** Each entry names a key and its code; entries without a key are skipped. */
    public void onResult(JSONArray entries) {
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && entry.optString("key", null) != null) {
                results.put(entry.optString("key"), entry.optInt("code"));
            }
        }
    }

    public void onError(String key, int code) {
        if (key != null) {
            results.put(key, code);
        }
    }

    /** The last code for the key; null when none came. */
    public Integer getResult(String key) {
        return results.get(key);
    }
}
