package com.bytedance.sdk.openadsdk.stats.sender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step that adds its values to a report JSON; steps can be chained.
 */
public interface JsonWriter {
    void write(JSONObject json) throws JSONException;
}
