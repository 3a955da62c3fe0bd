package com.bytedance.sdk.openadsdk.stats.sender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a report's own values to its JSON when the report is built (ReportData): the caller's part
 * of an event, filled in on the reporting thread.
 */
public interface JsonCallback {
    void apply(JSONObject json) throws JSONException;
}
