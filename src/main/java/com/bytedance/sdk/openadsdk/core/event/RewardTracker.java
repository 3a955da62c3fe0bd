package com.bytedance.sdk.openadsdk.core.event;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.RewardEvent;

/**
 * Takes the reward page's touch events for its click tracking: the touch, and the touch with the view it hit.
 */
public interface RewardTracker {
    void track(RewardEvent event);

    void trackDetail(View view, RewardEvent event);
}
