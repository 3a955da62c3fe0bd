package com.bytedance.sdk.openadsdk.core.debug.log;

import com.bytedance.sdk.component.utils.LogUtils;

/** Debug-only log lines of the SDK's web pages. */
public final class DebugLogger {
    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void log(String message) {
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, message);
        }
    }
}
