package com.bytedance.sdk.openadsdk.core.component.reward.player;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.callback.AdCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.video.player2.BaseVideoPlayer;

/**
 * The player of a reward page whose material is not a video (its video is played as it comes, e.g. a playable ad's preview).
 */
public class DefaultAdPlayer extends BaseVideoPlayer {
    public DefaultAdPlayer(TTBaseVideoActivity activity, FrameLayout container, AdModel adModel, AdCallback adCallback) {
        super(activity, container, adModel, adCallback);
    }
}
