package com.bytedance.sdk.openadsdk.core;

/**
 * Told when the app comes to the front (the activity tracker) and when the SDK looks at that before a show report.
 * Nothing in the SDK reads these moments, so nothing is kept.
 */
public class AppStateHandler {
    public static void notifyResumed() {
    }

    public static void refresh() {
    }
}
