package com.bytedance.sdk.openadsdk.core.event.report;

import org.json.JSONObject;

/**
 * A report ready to send: what an ApiCall builds (ReportBuilder is one), as the JSON the log server
 * takes.
 */
public interface ApiResponse {
    JSONObject toJson();
}
