package com.bytedance.sdk.openadsdk.core.model;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdTemplateInfo;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;

/**
 * Questions about a live ad's material: whether its tracking applies, and the app download and deep-link URLs it
 * tracks.
 */
public class MaterialUtils {
    /** Tracking applies to live ads. */
    public static boolean isEnabledFor(AdModel material) {
        return material != null && AdReporter.getInstance().isLiveAd(material);
    }

    public static String getAppDownloadUrl(AdModel material) {
        return AdTemplateInfo.getDownloadUrl(material);
    }

    public static String getDeeplinkUrl(AdModel material) {
        return AdTemplateInfo.getDeepLink(material);
    }
}
