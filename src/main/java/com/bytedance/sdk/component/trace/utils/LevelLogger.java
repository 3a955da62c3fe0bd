/*
 * Compares each message's level priority with one global level and passes those that reach it to
 * Log.println with a formatted tag. The level is volatile, so a change on one thread is seen by
 * the next log call on any thread.
 */
package com.bytedance.sdk.component.trace.utils;

import android.util.Log;

import com.bytedance.sdk.component.utils.LogUtils;

/**
 * The network layer's logger: writes through android.util.Log at or above a global level
 * (OFF by default, so nothing is written until setLevel is called).
 */
public class LevelLogger {
    public enum Level {
        /**
         * OFF sits at Integer.MAX_VALUE so no message level reaches it; setLevel(WARN) lets WARN
         * and ERROR through and drops DEBUG and INFO.
         */
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), OFF(Integer.MAX_VALUE);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    private static volatile Level level = Level.OFF;

    public static void setLevel(Level newLevel) {
        // A null argument turns logging off, so write never sees a null level.
        level = newLevel == null ? Level.OFF : newLevel;
    }

    public static Level getLevel() {
        return level;
    }

    public static void log(String tag, String msg) {
        write(Level.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Level.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Level.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Level.ERROR, tag, msg);
    }

    private static void write(Level at, String tag, String msg) {
        if (msg != null && at.priority >= level.priority) {
            Log.println(at.priority, LogUtils.formatTag(tag), msg);
        }
    }
}
