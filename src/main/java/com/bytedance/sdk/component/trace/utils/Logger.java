/*
 * Minimal static logger gated by a global enabled flag and a fixed level threshold. Each method
 * returns early while disabled or when msg is null, then forwards to android.util.Log with the tag
 * passed through LogUtils.formatTag.
 */
package com.bytedance.sdk.component.trace.utils;

import android.util.Log;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

/**
 * 超级简单的Log
 */
public class Logger {
    /**
     * Nothing in this class changes the level, so it stays at INFO.
     */
    private static int logLevel = Log.INFO;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Static default is false, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled;

    public static void debugWithDefaultTag(String msg) {
        verbose(decrypt_string.decrypt(new int[] { 26279, 233, 194, 211, 235, 200, 192 }), msg);
    }

    public static void verbose(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (msg == null) {
            return;
        }

        if (logLevel <= Log.VERBOSE) {
            Log.v(LogUtils.formatTag(tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (msg == null) {
            return;
        }

        // Logs only while logLevel is INFO or lower; e.g. with logLevel at INFO, 4 <= 4 holds and
        // Log.i runs.
        if (logLevel <= Log.INFO) {
            Log.i(LogUtils.formatTag(tag), msg);
        }
    }
}
