package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;

/**
 * Records how the download of a cached splash ad's material went (outcome, time spent, size) in the SDK's log.
 */
public class RewardCallback {
    private static final String TAG = "SplashMaterial";

    public static void reportMaterialLoad(AdEvent adEvent, boolean success, long timeUsed, long size) {
        LogUtils.debug(TAG, "slot=" + (adEvent == null ? null : adEvent.getId()) + " success=" + success
                + " time=" + timeUsed + "ms size=" + size);
    }
}
