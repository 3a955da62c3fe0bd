/*
 * Routes the crash SDK's log messages either to android.util.Log, gated by the debug flag, or, for
 * the Native variants, to the native logger when the SDK runs in native mode.
 * CrashConfig.isDebug() and CrashStateManager.nativeMode are read on every call, so a change to
 * either takes effect on the next message.
 */
package com.uc.crashsdk.file;

import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

public final class LogUtil {
    /**
     * These four methods print only when CrashConfig.isDebug() is true. The Native variants below
     * always print.
     */
    public static void debug(String msg) {
        if (CrashConfig.isDebug()) {
            // debug and warn take no tag from the caller; the tag is the text decrypt_string
            // returns for its int array, and it is computed only after the debug check passes.
            Log.d(decrypt_string.decrypt(new int[]{22772, 151, 134, 149, 135, 156, 135, 144, 159}), msg);
        }
    }

    public static void warn(String msg) {
        if (CrashConfig.isDebug()) {
            Log.w(decrypt_string.decrypt(new int[]{63285, 86, 71, 84, 70, 93, 70, 81, 94}), msg);
        }
    }

    public static void info(String tag, String msg) {
        if (CrashConfig.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (CrashConfig.isDebug()) {
            // A null Throwable takes the two-argument overload, so no stack trace is appended.
            if (t == null) {
                Log.e(tag, msg);
            } else {
                Log.e(tag, msg, t);
            }
        }
    }

    public static void infoNative(String tag, String msg) {
        if (CrashStateManager.nativeMode) {
            // The values 4, 5 and 6 match the Log.INFO, Log.WARN and Log.ERROR priorities. Without
            // nativeMode the same message goes to android.util.Log.
            JNIBridge.nativeLog(4, tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void warnNative(String tag, String msg) {
        if (CrashStateManager.nativeMode) {
            JNIBridge.nativeLog(5, tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void errorNative(String tag, String msg) {
        if (CrashStateManager.nativeMode) {
            JNIBridge.nativeLog(6, tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
