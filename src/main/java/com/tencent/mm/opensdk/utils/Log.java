/*
 * Passes each debug, info, warning or error call unchanged to the matching android.util.Log
 * method, keeping the caller's tag and message.
 */
package com.tencent.mm.opensdk.utils;

/**
 * The chat-app SDK's logger, on the platform log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
