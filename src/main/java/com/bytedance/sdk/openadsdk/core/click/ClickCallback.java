package com.bytedance.sdk.openadsdk.core.click;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.RewardEvent;

/** Told of a click in a rendered template: the clicked view and the touch that made it. */
public interface ClickCallback {
    void onClick(View view, RewardEvent touch);
}
