package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The video reward page's layout, with the countdown of the play time still needed for an interaction reward,
 * shown over the video.
 */
public class VideoRewardLayout extends RewardLayout {
    private TextView interactionCountdown;

    public VideoRewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean landscape) {
        super(activity, adModel, landscape);
    }

    /** Shows the seconds still needed (a negative value shows the view with no number) or hides it. */
    public void showCountdown(int visibility, int seconds) {
        if (interactionCountdown == null && overlay instanceof FrameLayout) {
            interactionCountdown = new TextView(activity);
            interactionCountdown.setTextColor(Color.WHITE);
            ((FrameLayout) overlay).addView(interactionCountdown);
        }
        if (interactionCountdown == null) {
            return;
        }
        interactionCountdown.setVisibility(visibility);
        interactionCountdown.setText(seconds >= 0 ? seconds + "s" : "");
    }

}
