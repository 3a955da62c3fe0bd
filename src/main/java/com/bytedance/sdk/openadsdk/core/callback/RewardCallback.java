package com.bytedance.sdk.openadsdk.core.callback;

/**
 * Told when the user clicks a reward page's end card.
 */
public interface RewardCallback {
    void onEndCardClick();
}
