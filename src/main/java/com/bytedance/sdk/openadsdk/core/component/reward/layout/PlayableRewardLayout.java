package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.res.LayoutFactory;

/**
 * The playable reward page's layout: the reward layout plus the container the playable content goes in.
 */
public class PlayableRewardLayout extends RewardLayout {
    public PlayableRewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean landscape) {
        super(activity, adModel, landscape);
    }

}
