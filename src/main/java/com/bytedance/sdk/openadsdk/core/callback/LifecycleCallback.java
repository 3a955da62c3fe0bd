package com.bytedance.sdk.openadsdk.core.callback;

/** Told when the page that shows an ad view pauses or stops. */
public interface LifecycleCallback {
    void onPause();

    void onStop();
}
