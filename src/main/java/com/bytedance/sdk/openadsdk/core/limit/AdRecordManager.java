package com.bytedance.sdk.openadsdk.core.limit;

/**
 * Sliding-window gate for the records of ad requests, held by the main process. The multi-process provider
 * answers the other processes' questions with it (ThrottleGate.isAllowed, isEnabled, getValue).
 */
public class AdRecordManager extends ThrottleGate {
    private static final AdRecordManager INSTANCE = new AdRecordManager();

    public static AdRecordManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected long getWindowMillis() {
        return 60000;
    }

    @Override
    protected int getMaxCount() {
        return 10;
    }
}
