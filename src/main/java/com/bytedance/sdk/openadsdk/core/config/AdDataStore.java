package com.bytedance.sdk.openadsdk.core.config;

/**
 * An ad's interaction data: its id and extra JSON (sent with the reward check), the two JSON payloads an
 * interaction reward reports, its tracking id and token, and how far (ms) its video was watched.
 */
public class AdDataStore {
    private String id;
    private String extraJson;
    private String primaryJson;
    private String secondaryJson;
    private String trackingId;
    private String trackingToken;
    private int watchProgress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getPrimaryJson() {
        return primaryJson;
    }

    public void setPrimaryJson(String primaryJson) {
        this.primaryJson = primaryJson;
    }

    public String getSecondaryJson() {
        return secondaryJson;
    }

    public void setSecondaryJson(String secondaryJson) {
        this.secondaryJson = secondaryJson;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingToken() {
        return trackingToken;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }
}
