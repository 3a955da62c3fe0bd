package com.bytedance.sdk.openadsdk.core.tracker;

import android.view.View;

import com.bytedance.sdk.component.adexpress.listener.ActivityLifecycleListener;
import com.bytedance.sdk.openadsdk.core.callback.ViewStateCallback;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;

/**
 * Follows the items of an ad view: which are attached, which was clicked; a change of the view's
 * state on screen asks it to check again.
 */
public interface TrackingCallback extends ViewStateCallback {
    void setReporter(ActivityLifecycleListener reporter);

    void onViewAttached(View view);

    void onViewDetached(View view);

    void onViewClick(View view, RewardEvent event);

    void onCheck();

    @Override
    default void onStateChanged() {
        onCheck();
    }
}
