package com.ss.android.downloadlib.landing;

/**
 * Told whether the app is in the foreground at the end of a ForegroundTimer check.
 */
public interface DownloadCallback {
    void onResult(boolean isForeground);
}
