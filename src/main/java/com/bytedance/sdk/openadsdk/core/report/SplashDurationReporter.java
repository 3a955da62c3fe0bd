package com.bytedance.sdk.openadsdk.core.report;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Reports how long a splash ad was on screen, from the time it showed, once it is clicked or ends.
 */
public class SplashDurationReporter {
    public static void report(long showStartTime, AdModel adModel) {
        if (showStartTime <= 0 || adModel == null) {
            return;
        }
        AdEventReporter2.reportSplashDuration(adModel, "splash_duration", System.currentTimeMillis() - showStartTime);
    }
}
