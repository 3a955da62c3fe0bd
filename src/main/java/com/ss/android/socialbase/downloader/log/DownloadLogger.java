/*
 * A static logging front end with one process-wide level threshold and one optional listener. Each
 * log method drops a null message, writes to android.util.Log only when the threshold is at or
 * below that call's priority, and passes the same call to the listener whatever the threshold.
 * Tags go through buildTag, which adds a fixed prefix to a non-empty sub-tag or uses a default tag
 * when the sub-tag is empty.
 */
package com.ss.android.socialbase.downloader.log;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

public class DownloadLogger {
    /**
     * Defaults to INFO, so verbose and debug lines reach Log only after setLogLevel lowers it,
     * because Log priorities rise from VERBOSE to ERROR.
     */
    private static int logLevel = Log.INFO;
    private static LogListener listener = null;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isDebugEnabled() {
        return logLevel <= Log.DEBUG;
    }

    public static void logVerbose(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
        if (listener != null) {
            listener.onVerbose(buildTag(tag), msg);
        }
    }

    public static void logDebugDefault(String msg) {
        logDebug(decrypt_string.decrypt(new int[]{12453, 225, 202, 210, 203, 201, 202, 196, 193, 192, 215, 233, 202, 194, 194, 192, 215}), msg);
    }

    public static String buildTag(String subTag) {
        // A null or empty sub-tag gives the default tag instead of a bare prefix.
        return !TextUtils.isEmpty(subTag) ? (decrypt_string.decrypt(new int[]{19040, 36, 15, 23, 14, 12, 15, 1, 4, 5, 18, 77}) + subTag) : decrypt_string.decrypt(new int[]{24320, 68, 111, 119, 110, 108, 111, 97, 100, 101, 114, 76, 111, 103, 103, 101, 114});
    }

    public static void logDebug(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.DEBUG) {
            Log.d(buildTag(tag), msg);
        }
        if (listener != null) {
            listener.onDebug(buildTag(tag), msg);
        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable t) {
        // The call is skipped only when both the message and the throwable are null.
        if (msg == null && t == null) {
            return;
        }
        if (logLevel <= Log.DEBUG) {
            Log.d(buildTag(tag), msg, t);
        }
        if (listener != null) {
            // The listener gets the message and throwable joined by string concatenation, so a
            // message "x" with a null throwable arrives as "xnull".
            listener.onDebug(buildTag(tag), msg + t);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.INFO) {
            Log.i(buildTag(tag), msg);
        }
        if (listener != null) {
            listener.onInfo(buildTag(tag), msg);
        }
    }

    public static void logInfoDefault(String msg) {
        logWarn(decrypt_string.decrypt(new int[]{40502, 114, 89, 65, 88, 90, 89, 87, 82, 83, 68, 122, 89, 81, 81, 83, 68}), msg);
    }

    public static void logWarn(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.WARN) {
            Log.w(buildTag(tag), msg);
        }
        if (listener != null) {
            listener.onWarn(buildTag(tag), msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            Log.e(buildTag(tag), msg);
        }
        if (listener != null) {
            listener.onError(buildTag(tag), msg);
        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
        if (msg == null && t == null) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            // Unlike the debug variant, the listener receives the throwable as its own argument.
            Log.e(buildTag(tag), msg, t);
        }
        if (listener != null) {
            listener.onErrorWithThrowable(buildTag(tag), msg, t);
        }
    }


    /**
     * Every callback is an empty method, so a subclass overrides only the levels it needs.
     */
    public static abstract class LogListener {
        
        public void onVerbose(String tag, String msg) {

        }

        
        public void onDebug(String tag, String msg) {

        }

        
        public void onInfo(String tag, String msg) {

        }

        
        public void onWarn(String tag, String msg) {

        }

        
        public void onError(String tag, String msg) {

        }

        
        public void onErrorWithThrowable(String tag, String msg, Throwable t) {

        }
    }
}
