package com.uniadsdk.bx;

/**
 * Stand-in for the vendor ad SDK's ad listener (no ad network here): the callbacks an ad scene reports.
 */
public interface IAdListener {
    void onLoaded();

    void onLoaded(LoadAdData loadAdData);

    void onShow();

    void onClosed();

    void onReward(String channelType, int rewardType);

    void onAdStyleReward();

    void onClicked();

    void onFailed(int code, String msg);

    void onSkip();

    void onNativeAdLoaded(NativeAdData nativeAdData);

    void onNativeReward(String channelType, int rewardType);
}
