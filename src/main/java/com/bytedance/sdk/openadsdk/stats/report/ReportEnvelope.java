package com.bytedance.sdk.openadsdk.stats.report;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.report.JsonReportable;

import org.json.JSONObject;

/**
 * One video report on its way to the video reporter: the ad it is about, the ad's event tag (its
 * extra JSON, used as the reported tag), the event's parameters, the report body that writes its
 * values at send time, and whether the reporter applies its end-card check to it.
 *
 * @param <T> the report body
 */
public class ReportEnvelope<T extends JsonReportable> {
    private final AdModel adModel;
    private final String eventName;
    private final JSONObject report;
    private final T reportable;
    private boolean enabled = true;

    public ReportEnvelope(AdModel adModel, String eventName, JSONObject report, T reportable) {
        this.adModel = adModel;
        this.eventName = eventName;
        this.report = report != null ? report : new JSONObject();
        this.reportable = reportable;
    }

    /**
     * Playback reports are marked with whether the playback completed; the reporter only checks
     * the end card and renames the event of marked reports. Reports that are never marked count as
     * marked.
     */
    public void setPersistent(boolean persistent) {
        this.enabled = persistent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getEventName() {
        return eventName;
    }

    /** The event's parameters; the report body writes into this same object when sent. */
    public JSONObject getReport() {
        return report;
    }

    public T getJsonReportable() {
        return reportable;
    }
}
