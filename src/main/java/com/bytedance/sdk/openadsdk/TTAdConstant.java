package com.bytedance.sdk.openadsdk;

/** Constants of the ad SDK shared with its host. */
public final class TTAdConstant {
    /** Milliseconds a live room grants ahead of a reward; the played time is counted after them. */
    public static final long LIVE_REWARD_TIME = 0L;

    private TTAdConstant() {
    }
}
