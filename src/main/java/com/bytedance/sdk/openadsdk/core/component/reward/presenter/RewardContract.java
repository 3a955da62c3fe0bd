package com.bytedance.sdk.openadsdk.core.component.reward.presenter;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The backup reward presenter and the page it works for: the presenter shows a backup ad and a countdown tag when
 * the page's ad may be replaced; the page (RewardView) gives its ad, activity, range level and countdown.
 */
public interface RewardContract {
    boolean showReward(RewardConfig config);

    void setConfig(RewardConfig config);

    int getStyle();

    void setEnabled(boolean enabled);

    boolean isReady();

    void showCountdown(FrameLayout parent);

    boolean hasConfig();

    interface RewardView {
        AdModel getAdModel();

        Activity getActivity();

        int getRangeLevel();

        /** Seconds left on the page's countdown. */
        int getCountdown();
    }
}
