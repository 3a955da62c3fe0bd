/*
 * Gates Android logging behind one static debug flag. Every log method writes nothing until
 * setDebug(true) is called. throwIfDebug turns a RuntimeException into an actual throw only in
 * that mode, so callers fail hard during development and carry on otherwise.
 */
package com.bytedance.sdk.component.bridge;

import android.util.Log;

import com.common.decrypt_string;

public class DebugLog {

    /**
     * Defaults to false, so logging and throwIfDebug do nothing until setDebug is called.
     */
    private static boolean debug = false;

    static void setDebug(boolean val) {
        debug = val;
    }

    static void logInfo(String msg) {
        if (debug) {
            Log.i(decrypt_string.decrypt(new int[]{51010, 8, 49, 0, 48, 43, 38, 37, 39, 112}),
                    msg);
        }
    }

    static void logWarn(String msg) {
        if (debug) {
            Log.w(decrypt_string.decrypt(new int[]{53600, 42, 19, 34, 18, 9, 4, 7, 5, 82}),
                    msg);
        }
    }

    /**
     * Logs the throwable twice: once through Log.w's own throwable argument, and once with the
     * full stack trace appended as text.
     */
    static void logWarnThrowable(String msg, Throwable t) {
        if (debug) {
            String logTag = decrypt_string.decrypt(new int[]{45074, 88, 97, 80, 96, 123, 118, 117, 119, 32});
            Log.w(logTag, msg, t);
            Log.w(logTag, decrypt_string.decrypt(new int[]{57550, 157, 186, 175, 173, 165, 186, 188, 175, 173, 171, 244, 238}) + Log.getStackTraceString(t));
        }
    }

    static void logErrorThrowable(String msg, Throwable t) {
        if (debug) {
            String logTag = decrypt_string.decrypt(new int[]{63330, 40, 17, 32, 16, 11, 6, 5, 7, 80});
            Log.e(logTag, msg, t);
            Log.e(logTag, decrypt_string.decrypt(new int[]{41800, 27, 60, 41, 43, 35, 60, 58, 41, 43, 45, 114, 104}) + Log.getStackTraceString(t));
        }
    }

    /**
     * Callers build the exception even when debug is off; only the throw is skipped.
     */
    static void throwIfDebug(RuntimeException e) {
        if (debug) {
            throw e;
        }
    }
}
