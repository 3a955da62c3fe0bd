/*
 * Collects the fields of a click report through chained setters; EventJsonConverter reads the
 * package-private fields directly. build returns the same instance, so setter calls made after
 * build still change the report.
 */
package com.xiaomi.ad.mediation.sdk;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;

/**
 * Builds a live ad's click report: the ad and log ids, its extra, where it was entered from and how, the action and
 * its time.
 */
public class ClickEventBuilder {
    /**
     * Unset fields stay at 0 or null. The converter writes 0 for the id and the time, and leaves
     * the null fields out.
     */
    long adId;
    String extra;
    String logId;
    EnterFromMerge enterFrom;
    EnterMethod enterMethod;
    ActionType actionType;
    long time;

    public ClickEventBuilder setAdId(long adId) {
        this.adId = adId;
        return this;
    }

    public ClickEventBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public ClickEventBuilder setLogId(String logId) {
        this.logId = logId;
        return this;
    }

    public ClickEventBuilder setEnterFrom(EnterFromMerge enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public ClickEventBuilder setEnterMethod(EnterMethod enterMethod) {
        this.enterMethod = enterMethod;
        return this;
    }

    public ClickEventBuilder setActionType(ActionType actionType) {
        this.actionType = actionType;
        return this;
    }

    public ClickEventBuilder setTime(long time) {
        this.time = time;
        return this;
    }

    /**
     * No copy is made and nothing is checked.
     */
    public ClickEventBuilder build() {
        return this;
    }
}
