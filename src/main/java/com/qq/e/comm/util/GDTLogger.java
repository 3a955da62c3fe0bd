package com.qq.e.comm.util;

import android.util.Log;

/**
 * The ad plugin's logger: debug and error lines under one tag.
 */
public class GDTLogger {
    private static final String TAG = "GDTLogger";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable tr) {
        Log.e(TAG, message, tr);
    }
}
