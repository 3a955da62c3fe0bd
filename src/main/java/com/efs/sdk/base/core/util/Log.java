/*
 * Routes SDK log lines to android.util.Log: debug and info print only when the global environment
 * reports debug on, while warnings and errors always print.
 */
package com.efs.sdk.base.core.util;

/**
 * The SDK's log: writes to android.util.Log; debug and info lines only while debug is on.
 */
public final class Log {
    private Log() {
    }

    /**
     * The flag is read on every call, and any Throwable from the lookup, such as a null
     * environment, counts as off, so a log call never throws from here.
     */
    private static boolean debug() {
        try {
            return com.efs.sdk.base.core.controller.ControllerCenter.getGlobalEnvStruct().isDebug();
        } catch (Throwable t) {
            return false;
        }
    }

    public static void d(String tag, String msg) {
        if (debug()) {
            // String.valueOf passes a null message on as the text null.
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug()) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        android.util.Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
