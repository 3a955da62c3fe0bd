package com.bytedance.sdk.openadsdk.core.live.openurl;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;

/** How a live-stream ad opens its room: the live plug-in's mode for a live ad, 0 for any other ad. */
public class OpenUrlResolver {
    public static int getMode(AdModel adModel) {
        AdReporter reporter = AdReporter.getInstance();
        return reporter.isLiveAd(adModel) ? reporter.getLiveMode() : 0;
    }
}
