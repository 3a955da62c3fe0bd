package com.bytedance.sdk.openadsdk.core.tracker;

import android.view.View;

/** A tracker of the items of one ad view, rooted at that view. */
public abstract class BaseTracker {
    protected final TrackHelper trackHelper;

    protected BaseTracker(View root) {
        this.trackHelper = new TrackHelper(root);
    }
}
