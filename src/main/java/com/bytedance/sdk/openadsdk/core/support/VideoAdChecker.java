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

    /** The ad needs no video to be served (no video to check for). */
    public static boolean shouldSkipVideoCheck(AdModel ad) {
        return ad != null && !isVideoAd(ad);
    }

    /** The ad has an interactive end card (its interaction config is on). */
    public static boolean isInteractive(AdModel ad) {
        return ad != null && com.bytedance.sdk.openadsdk.core.config.InteractionConfig.isEnabled(ad);
    }

    /** The ad's page watches the network for its interactive end card. */
    public static boolean isValidAd(AdModel ad) {
        return isInteractive(ad);
    }

    public static boolean isValidAdForPlay(AdModel ad) {
        return isValidAd(ad) && isVideoAd(ad);
    }

    public static String getAdId(AdModel ad) {
        return ad == null ? null : ad.getAdId();
    }

    /** The end card's skip countdown is off when the ad shows no skip. */
    public static boolean isSkipCountdownDisabled(AdModel ad) {
        return ad == null || !com.bytedance.sdk.openadsdk.core.config.PlayableConfig.isShowSkip(ad);
    }

    /** How long (ms) the interactive end card runs before it may be skipped. */
    public static int getInteractiveSkipTime(AdModel ad) {
        return com.bytedance.sdk.openadsdk.core.config.InteractionConfig.getDuration(ad) * 1000;
    }

    /** Whether the ad's video can tell how far it played when clicked. */
    public static boolean canJudgeAbort(AdModel ad) {
        return isVideoAd(ad);
    }

    /** The type of the ad's video as text; null without video. */
    public static String getVideoType(AdModel ad) {
        com.bykv.vk.openvk.component.video.api.model.VideoModel video =
                com.bytedance.sdk.openadsdk.core.config.VideoInfo.getOrCreateModel(ad);
        return video == null ? null : String.valueOf(video.getVideoType());
    }
}
