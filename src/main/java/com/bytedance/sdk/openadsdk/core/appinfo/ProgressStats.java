package com.bytedance.sdk.openadsdk.core.appinfo;

/**
 * The countdown (seconds) the playable reward page shows now (0 once it has run out), and whether an end card
 * has started.
 */
public class ProgressStats {
    public static volatile int currentCountdown;
    /** Set when a reward page's end card starts its state. */
    public static volatile boolean started;
}
