package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

/**
 * What a template reward dialog reports to its caller: its action was handled, or it was dismissed.
 */
public interface RewardCallback {
    void onActionHandled();

    void onDismissed();
}
