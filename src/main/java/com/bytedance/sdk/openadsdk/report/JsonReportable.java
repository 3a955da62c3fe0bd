package com.bytedance.sdk.openadsdk.report;

import org.json.JSONObject;

/**
 * A report body that writes its values into the event JSON handed to it.
 */
public interface JsonReportable {
    void fillJson(JSONObject json);
}
