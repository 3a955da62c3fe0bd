package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;

/**
 * One splash load: the slot the host asked for, its report session and timeout, when the request started and
 * ended, and the cached ad id and expiry a failed cache step hands on to the network step.
 */
public class SplashRequestParams {
    private final AdEvent adEvent;
    private final String slotId;
    private final ReportSession reportSession;
    private final int timeout;
    private final long requestStart = System.currentTimeMillis();
    private long requestEnd;
    private int adId = -1;
    private long expireTime;

    public SplashRequestParams(AdEvent adEvent, String slotId, ReportSession reportSession, int timeout) {
        this.adEvent = adEvent;
        this.slotId = slotId;
        this.reportSession = reportSession;
        this.timeout = timeout;
    }

    public AdEvent getAdEvent() {
        return adEvent;
    }

    public String getSlotId() {
        return slotId;
    }

    public ReportSession getReportSession() {
        return reportSession;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getRequestStart() {
        return requestStart;
    }

    public long getRequestEnd() {
        return requestEnd;
    }

    public void setRequestEnd(long requestEnd) {
        this.requestEnd = requestEnd;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
