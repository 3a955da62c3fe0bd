package com.bytedance.sdk.openadsdk.core.live.check;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;

/** Whether an ad is a live-stream ad (shown in the live web view). */
public class LiveAdUtils {
    public static boolean isLiveAd(AdModel adModel) {
        return AdReporter.getInstance().isLiveAd(adModel);
    }
}
