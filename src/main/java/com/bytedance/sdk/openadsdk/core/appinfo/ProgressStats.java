package com.bytedance.sdk.openadsdk.core.appinfo;

/**
 * The countdown (seconds) the playable reward page shows now; 0 once it has run out.
 */
public class ProgressStats {
    public static volatile int currentCountdown;
}
