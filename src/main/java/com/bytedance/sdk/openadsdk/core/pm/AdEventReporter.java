package com.bytedance.sdk.openadsdk.core.pm;

import org.json.JSONObject;

/** Sends a page the events of the downloads it asked for. */
public interface AdEventReporter {
    void report(String event, JSONObject data);
}
