package com.bytedance.sdk.openadsdk.core;

import android.os.SystemClock;

/**
 * When the app last came to the front, and when the SDK last looked at that (before a show report).
 */
public class AppStateHandler {
    private static volatile long lastResumed;
    private static volatile long lastRefreshed;

    public static void notifyResumed() {
        lastResumed = SystemClock.elapsedRealtime();
    }

    public static void refresh() {
        lastRefreshed = SystemClock.elapsedRealtime();
    }

    /** Milliseconds from the last resume to the last refresh; -1 before both happened. */
    public static long getResumedSpan() {
        return lastResumed == 0 || lastRefreshed == 0 ? -1 : lastRefreshed - lastResumed;
    }
}
