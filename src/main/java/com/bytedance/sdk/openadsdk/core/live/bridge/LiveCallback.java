package com.bytedance.sdk.openadsdk.core.live.bridge;

/**
 * Answer of the live plug-in to a preload or quality check (LiveAdController.getPreloadStatus,
 * LiveMediationAdapter.checkQuality); the result is the plug-in's status map.
 */
public interface LiveCallback {
    void onResult(Object result);
}
