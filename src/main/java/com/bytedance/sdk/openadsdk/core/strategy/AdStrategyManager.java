package com.bytedance.sdk.openadsdk.core.strategy;

import com.bytedance.sdk.openadsdk.core.SdkSettings;

/**
 * Which ad strategy the SDK runs (reported with each show): the plug-in settings' strategy, 0 when
 * they name none. applyConfig reads it again after new settings arrive.
 */
public class AdStrategyManager {
    private static final AdStrategyManager INSTANCE = new AdStrategyManager();

    private volatile int strategyType;

    public static AdStrategyManager getInstance() {
        return INSTANCE;
    }

    public void applyConfig() {
        strategyType = SdkSettings.getInstance().getPluginSettings().optInt("strategy", 0);
    }

    public int getStrategyType() {
        return strategyType;
    }
}
