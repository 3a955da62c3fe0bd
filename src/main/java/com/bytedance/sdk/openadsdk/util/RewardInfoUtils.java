package com.bytedance.sdk.openadsdk.util;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;

/**
 * Questions about an ad's reward info (the reward section the server sends with it) and video.
 */
public class RewardInfoUtils {

    /** The ad carries a reward section and its video the play stats its reward video is read from. */
    public static boolean isRewardInfoAd(AdModel ad) {
        return ad != null && ad.getDspInfo() != null && VideoInfo.getAdModel(ad) != null;
    }

    public static boolean isRewardAd(AdModel ad) {
        return isRewardInfoAd(ad);
    }

    public static boolean hasRewardInfo(AdModel ad) {
        return isRewardInfoAd(ad);
    }

    /** A rewarded ad that plays a video. */
    public static boolean isRewardVideo(AdModel ad) {
        return isRewardInfoAd(ad) && AdModel.hasVideo(ad);
    }

    public static boolean isVideoAd(AdModel ad) {
        return AdModel.hasVideo(ad);
    }

    /** A restricted ad may be used only while the SDK is not in restricted mode. */
    public static boolean isAllowed(AdModel ad) {
        return ad != null && !AppContext.getSettings().isRestrictedMode();
    }

    /** The close button shows unless the ad must be finished before its reward. */
    public static boolean canShowClose(AdModel ad) {
        return ad != null && InteractionConfig.isDefaultMode(ad);
    }
}
