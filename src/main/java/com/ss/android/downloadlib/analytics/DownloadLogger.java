package com.ss.android.downloadlib.analytics;

import android.util.Log;

/**
 * Debug log of the ad download flow (tag, step, message) to the platform log.
 */
public class DownloadLogger {
    private static final DownloadLogger INSTANCE = new DownloadLogger();

    public static DownloadLogger getInstance() {
        return INSTANCE;
    }

    public void logDebug(String tag, String step, String message) {
        Log.d(tag, step + ": " + message);
    }

    public void logError(String tag, String step, String message) {
        Log.e(tag, step + ": " + message);
    }
}
