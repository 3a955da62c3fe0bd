package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.utils.LogUtils;

/**
 * Error and info log of the bridge-page helpers.
 */
public class ErrorLogger {
    public static void logError(String tag, String msg, Throwable th) {
        LogUtils.e(tag, msg, th);
    }

    public static void log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
