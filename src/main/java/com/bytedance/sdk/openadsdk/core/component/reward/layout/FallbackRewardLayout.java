/*
 * Shows a single ProgressBar, centred over the page's content frame, while a page without video
 * waits. It is created on the first startLoading, and later calls only show or hide it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The layout of a page without video: its content frame, and a loading spinner while the page waits to close.
 */
public class FallbackRewardLayout extends RewardLayout {
    private ProgressBar loading;

    public FallbackRewardLayout(TTBaseVideoActivity activity, AdModel adModel, boolean landscape) {
        super(activity, adModel, landscape);
    }

    public void startLoading() {
        // The spinner is only made when content is a FrameLayout. Otherwise loading stays null,
        // and start and stop do nothing.
        if (loading == null && content instanceof FrameLayout) {
            loading = new ProgressBar(activity);
            ((FrameLayout) content).addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public boolean isLoading() {
        // Returns false before the first startLoading and after stopLoading.
        return loading != null && loading.getVisibility() == View.VISIBLE;
    }
}
