/*
 * Logging helper that joins its arguments into one message and writes it to the Android log at
 * info or error level under a decoded tag, only while the open flag is set.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

public class LogUtils {
    private static final String TAG = "okhttpLib";
    private static boolean open = true;

    public static void i(Object... args) {
        if (open) {
            String msg = buildStr(args);
            Log.i(decrypt_string.decrypt(new int[]{42974, 177, 181, 182, 170, 170, 174, 146, 183, 188}), msg);
        }
    }

    public static void e(Object... args) {
        if (open) {
            String msg = buildStr(args);
            Log.e(decrypt_string.decrypt(new int[]{47747, 236, 232, 235, 247, 247, 243, 207, 234, 225}), msg);
        }
    }

    public static void printCallStackByThrowable() {
        if (open) {
            // A fresh Throwable captures the current call stack, which is logged at info level.
            i(Log.getStackTraceString(new Throwable()));
        }
    }

    private static String buildStr(Object... args) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (Object o : args) {
            sb.append(o);
            // A decoded separator goes only between arguments, so three arguments give two
            // separators and no arguments give an empty string; null elements print as "null".
            if (index < args.length - 1) {
                sb.append(decrypt_string.decrypt(new int[]{10869, 85, 89, 85}));
            }
            index++;
        }
        return sb.toString();
    }
}
