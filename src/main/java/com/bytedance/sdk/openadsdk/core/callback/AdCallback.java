package com.bytedance.sdk.openadsdk.core.callback;

/**
 * What the reward page's player tells the page about its video: started, played to its end, failed.
 */
public interface AdCallback {
    void onVideoStart();

    void onVideoComplete();

    void onVideoError(int what, int extra);
}
