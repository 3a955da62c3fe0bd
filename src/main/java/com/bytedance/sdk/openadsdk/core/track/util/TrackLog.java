/*
 * Passes each message to LogUtils.debug under one fixed tag; the class has only static members and
 * no instances.
 */
package com.bytedance.sdk.openadsdk.core.track.util;

import com.bytedance.sdk.component.utils.LogUtils;

/** Log lines of the tracking-URL sender. */
public final class TrackLog {
    /**
     * Every line print writes carries this tag.
     */
    private static final String TAG = "TrackLog";

    private TrackLog() {
    }

    public static void print(String message) {
        LogUtils.debug(TAG, message);
    }
}
