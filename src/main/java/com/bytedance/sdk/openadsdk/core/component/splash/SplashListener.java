package com.bytedance.sdk.openadsdk.core.component.splash;

/**
 * The host's listener of a shown splash: it showed, it was clicked, it ended (1: skipped, 2: the countdown ran out,
 * 4: its video ended).
 */
public interface SplashListener {
    void onAdShow(BaseSplashAd splash);

    void onAdClicked(BaseSplashAd splash);

    void onAdFinished(BaseSplashAd splash, int reason);
}
