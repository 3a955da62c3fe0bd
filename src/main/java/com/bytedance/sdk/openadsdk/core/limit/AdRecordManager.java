package com.bytedance.sdk.openadsdk.core.limit;

/**
 * Sliding-window gate for the records of ad requests, held by the main process. The multi-process provider
 * answers the other processes' questions with it.
 */
public class AdRecordManager extends ThrottleGate {
    private static final AdRecordManager INSTANCE = new AdRecordManager();

    public static AdRecordManager getInstance() {
        return INSTANCE;
    }

    /** Records a call under the key; true when the window is already full. */
    public boolean isAllowed(String key) {
        return acquire(key);
    }

    public boolean isEnabled() {
        return isBlocked();
    }

    /** The key seen most often in the window. */
    public String getValue() {
        return getMostFrequentKey();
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
