/*
 * Logs to Android's Log under several alias names. Debug and info output appears only while
 * debugEnabled is set, while warnings and errors are always written. makeTag and buildTag build
 * tags by adding the "OneTrack-" prefix.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * OneTrack's logger. Debug output is written only while debug logging is on; errors always are.
 */
public final class Logger {
    private static final String PREFIX = "OneTrack-";

    /**
     * Volatile, so when any thread changes this switch, the next log call on any other thread sees
     * the change.
     */
    public static volatile boolean debugEnabled;
    public static volatile boolean debug;
    public static volatile boolean DEBUG;

    private Logger() {
    }

    public static String makeTag(String name) {
        // For example, makeTag("Upload") gives "OneTrack-Upload".
        return PREFIX + name;
    }

    public static String buildTag(String name) {
        return makeTag(name);
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        // The same gate as d, so info messages are dropped whenever debug logging is off.
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.i(tag, msg, t);
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        // Not gated, so warnings are written even when debug logging is off.
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
