package com.bytedance.sdk.openadsdk.core.model;

/**
 * A live ad's extra report data: the ad id and log id its reports carry, and its extra JSON.
 */
public class ExtInfo {
    private final String adId;
    private final String logId;
    private final String extra;

    public ExtInfo(String adId, String logId, String extra) {
        this.adId = adId;
        this.logId = logId;
        this.extra = extra;
    }

    public String getAdId() {
        return adId;
    }

    public String getLogId() {
        return logId;
    }

    public String getExtra() {
        return extra;
    }
}
