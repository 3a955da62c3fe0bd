package com.ss.android.downloadlib.landing;

/**
 * Told the outcome of an install check.
 */
public interface GuideCallback {
    void onResult(boolean installed);
}
