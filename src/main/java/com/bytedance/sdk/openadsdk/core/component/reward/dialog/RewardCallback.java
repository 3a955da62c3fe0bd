package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

/**
 * What a template reward dialog reports to its caller: its action was handled, or it was dismissed, and the
 * reward amount a step grants before it is dismissed.
 */
public interface RewardCallback {
    void onActionHandled();

    void onDismissed();

    void onRewardAmount(int amount);
}
