package com.bytedance.sdk.openadsdk.core.report.event;

import com.bytedance.sdk.openadsdk.core.report.ReportData;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event report that a plug-in asks for: the page and referrer, the ad's type and id as the
 * report's slot type and code id, and a tag, sent as a ReportData event.
 */
public class ReportDataBuilder {
    private final ReportData.Builder builder = new ReportData.Builder();
    private String tag;

    public ReportDataBuilder setPageUrl(String pageUrl) {
        builder.setPageUrl(pageUrl);
        return this;
    }

    public ReportDataBuilder setReferrer(String referrer) {
        builder.setReferrer(referrer);
        return this;
    }

    public ReportDataBuilder setType(String type) {
        builder.setSlotType(type);
        return this;
    }

    public ReportDataBuilder setId(String id) {
        builder.setCodeId(id);
        return this;
    }

    public ReportDataBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /** Sends the event; the tag goes in its extras. */
    public void send(JsonCallback callback) {
        if (tag != null) {
            JSONObject extras = new JSONObject();
            try {
                extras.put("tag", tag);
            } catch (JSONException ignored) {
            }
            builder.setExtras(extras);
        }
        builder.send(callback);
    }
}
