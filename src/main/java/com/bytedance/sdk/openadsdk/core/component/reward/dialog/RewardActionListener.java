package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

/**
 * What the user did with a reward dialog or end card: it showed, was closed or cancelled, a button was pressed
 * (positive, negative, confirm), or the next ad was asked for. Each is a no-op unless overridden.
 */
public abstract class RewardActionListener {
    public void onShow() {
    }

    public void onClose() {
    }

    public void onCancel() {
    }

    public void onPositive() {
    }

    public void onNegative() {
    }

    public void onConfirm() {
    }

    public void onNextAd() {
    }
}
