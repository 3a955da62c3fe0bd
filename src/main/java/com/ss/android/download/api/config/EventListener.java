package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * The host's sink for SDK warnings and errors.
 */
public interface EventListener {
    void onEvent(String event, int code, JSONObject json);
}
