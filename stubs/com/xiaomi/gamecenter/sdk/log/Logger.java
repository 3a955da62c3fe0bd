package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/**
 * Stand-in for the game SDK's logger: writes to logcat.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
