package com.bytedance.sdk.openadsdk;

/** Constants of the ad SDK shared with its host. */
public final class TTAdConstant {
    /**
     * Milliseconds RewardPlayHelper takes off the play time it records for an ad.
     * The tree gives no value, so none is taken off.
     */
    public static final long LIVE_REWARD_TIME = 0L;

    private TTAdConstant() {
    }
}
