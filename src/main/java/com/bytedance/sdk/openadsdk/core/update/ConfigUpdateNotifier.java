package com.bytedance.sdk.openadsdk.core.update;

import com.bytedance.sdk.openadsdk.core.strategy.AdStrategyManager;

/**
 * Told by the settings fetch (AdConfigManager) that new settings were applied: what the SDK reads
 * from them once and keeps, the ad strategy, is read again.
 */
public class ConfigUpdateNotifier {
    public static void onConfigUpdated() {
        AdStrategyManager.getInstance().applyConfig();
    }
}
