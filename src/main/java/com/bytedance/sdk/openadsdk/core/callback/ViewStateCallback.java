package com.bytedance.sdk.openadsdk.core.callback;

/** Told when a tracked view's place on screen changed. */
public interface ViewStateCallback {
    void onStateChanged();
}
