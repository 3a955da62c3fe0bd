package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The playable reward page's layout: the reward layout plus the container the playable content goes in.
 */
public class PlayableRewardLayout extends RewardLayout {
    public PlayableRewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean landscape) {
        super(activity, adModel, landscape);
    }

}
