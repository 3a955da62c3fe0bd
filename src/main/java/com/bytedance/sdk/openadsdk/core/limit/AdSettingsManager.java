package com.bytedance.sdk.openadsdk.core.limit;

/**
 * Sliding-window gate for the settings requests, held by the main process. The multi-process provider
 * answers the other processes' questions with it (ThrottleGate.isAllowed, isEnabled, getValue).
 */
public class AdSettingsManager extends ThrottleGate {
    private static final AdSettingsManager INSTANCE = new AdSettingsManager();

    public static AdSettingsManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected long getWindowMillis() {
        return 60000;
    }

    @Override
    protected int getMaxCount() {
        return 5;
    }
}
