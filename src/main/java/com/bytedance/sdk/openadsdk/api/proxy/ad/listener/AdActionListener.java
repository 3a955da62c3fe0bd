package com.bytedance.sdk.openadsdk.api.proxy.ad.listener;

import android.os.Bundle;

/**
 * The publisher's listener of a shown ad (reward or full-screen), called on the main thread.
 */
public interface AdActionListener {
    void onShow();

    void onClick();

    void onSkip();

    void onFinish();

    void onError();

    void onPause();

    void onResult(boolean success, int rewardTotal, String rewardName, int errorCode, String errorMsg);

    void onResultBundle(boolean success, int rewardTotal, Bundle extra);
}
