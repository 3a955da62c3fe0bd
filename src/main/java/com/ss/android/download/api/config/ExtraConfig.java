package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * The host's extra settings as JSON.
 */
public interface ExtraConfig {
    JSONObject getConfigJson();
}
