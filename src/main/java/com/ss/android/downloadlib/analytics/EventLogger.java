package com.ss.android.downloadlib.analytics;

import android.util.Log;

/**
 * Debug log of the layer's events to the platform log.
 */
public class EventLogger {
    public static void log(String tag, String message) {
        log(tag, message, null);
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    public static void log(String tag, String message, Object detail) {
        Log.d(tag, message + " " + detail);
    }
}
