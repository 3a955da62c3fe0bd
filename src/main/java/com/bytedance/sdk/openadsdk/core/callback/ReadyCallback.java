package com.bytedance.sdk.openadsdk.core.callback;

/**
 * Told once when an ad session becomes ready (AdSession.addReadyCallback).
 */
public interface ReadyCallback {
    void onReady();
}
