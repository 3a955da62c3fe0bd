package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The reward page of type 5, whose player keeps no position of its own across releases and which listens to no
 * network changes; the page managers tell it apart by its type.
 */
public abstract class TypeFiveRewardHandler extends BaseRewardPage {
    public TypeFiveRewardHandler(TTBaseVideoActivity activity, AdModel model) {
        super(activity, model);
    }

    @Override
    public int getAdType() {
        return 5;
    }
}
