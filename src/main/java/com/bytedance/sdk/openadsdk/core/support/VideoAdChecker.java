package com.bytedance.sdk.openadsdk.core.support;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** What an ad's click does with its video. */
public final class VideoAdChecker {
    private VideoAdChecker() {
    }

    /** The ad carries a video. */
    public static boolean isVideoAd(AdModel ad) {
        return AdModel.hasVideo(ad);
    }

    /** The ad's click opens its video landing page (ad type 5 with landing style 7). */
    public static boolean isVideoLandingMode(AdModel ad) {
        return isVideoAd(ad) && AppUtils.isVideoLandingPage(ad);
    }
}
