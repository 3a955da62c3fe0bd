package com.bytedance.sdk.component.analytics.task.report.model;

import org.json.JSONObject;

/**
 * One report of the SDK's event log, as the log sees it: when it was made, its instance number,
 * and its JSON with an extra key attached.
 */
public interface ReportModel {
    long getCreateTime();

    long getInstanceId();

    JSONObject attachExtra(String key);
}
