/*
 * Every public method is a shorthand that picks a level and funnels into one of the two write
 * methods; the is* methods and the several names for each level differ only in name. The Object...
 * forms join their parts first, then share the single-message path with its level filter, tag
 * formatting and adapter fan-out. The adapter list and the debug flag are static, so they apply to
 * every caller in the process and can be changed from any thread.
 */
package com.bytedance.sdk.component.utils;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad SDK's shared logger. Each message goes to android.util.Log under a formatted tag, and to
 * every adapter added through addAdapter. Debug and verbose messages are written only while debug
 * logging is on; info, warn and error messages always are.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "AdSdk";
    /**
     * Copy-on-write lets write iterate the adapters while another thread adds one, without a lock.
     */
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<LogAdapter>();
    /**
     * Off at start, so debug and verbose output is dropped until setDebug(true).
     */
    private static volatile boolean debug = false;

    /** Receives each message that LogUtils writes. */
    public interface LogAdapter {
        void log(int level, String tag, String msg, Throwable th);
    }

    public static void addAdapter(LogAdapter adapter) {
        if (adapter != null) {
            adapters.add(adapter);
        }
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return debug;
    }

    public static boolean isLoggable() {
        return debug;
    }

    public static String formatTag(String tag) {
        // A null or empty tag becomes "AdSdk", "Net" becomes "AdSdk-Net", and any tag already
        // starting with "AdSdk", even "AdSdkNet", is kept as it is.
        if (tag == null || tag.length() == 0) {
            return DEFAULT_TAG;
        }
        return tag.startsWith(DEFAULT_TAG) ? tag : DEFAULT_TAG + "-" + tag;
    }

    public static void d(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void d(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void debug(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void log(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void log(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void logValues(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void print(String msg) {
        write(Log.DEBUG, null, msg, null);
    }

    public static void i(String msg) {
        write(Log.INFO, null, msg, null);
    }

    public static void i(String tag, Object... msgs) {
        write(Log.INFO, tag, msgs);
    }

    public static void info(String msg) {
        write(Log.INFO, null, msg, null);
    }

    public static void info(String tag, Object... msgs) {
        write(Log.INFO, tag, msgs);
    }

    public static void logMessage(String msg) {
        write(Log.INFO, null, msg, null);
    }

    public static void w(String msg) {
        write(Log.WARN, null, msg, null);
    }

    public static void w(String tag, Object... msgs) {
        write(Log.WARN, tag, msgs);
    }

    public static void warn(String msg) {
        write(Log.WARN, null, msg, null);
    }

    public static void warn(String tag, Object... msgs) {
        write(Log.WARN, tag, msgs);
    }

    public static void e(String msg) {
        write(Log.ERROR, null, msg, null);
    }

    public static void e(String tag, Object... msgs) {
        write(Log.ERROR, tag, msgs);
    }

    public static void error(String msg) {
        write(Log.ERROR, null, msg, null);
    }

    public static void error(String tag, Object... msgs) {
        write(Log.ERROR, tag, msgs);
    }

    public static void logError(String tag, Object... msgs) {
        write(Log.ERROR, tag, msgs);
    }

    /** Joins the parts with spaces; a trailing Throwable is logged as the cause. */
    private static void write(int level, String tag, Object[] msgs) {
        Throwable th = null;
        int n = msgs == null ? 0 : msgs.length;
        // Only the last argument is checked: e("Net", "failed", 3, ex) logs "failed 3" with ex as
        // the cause, while a Throwable earlier in the list is printed through its toString.
        if (n > 0 && msgs[n - 1] instanceof Throwable) {
            th = (Throwable) msgs[n - 1];
            n--;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // A null part is appended as the text "null".
            sb.append(msgs[i]);
        }
        write(level, tag, sb.toString(), th);
    }

    private static void write(int level, String tag, String msg, Throwable th) {
        // VERBOSE and DEBUG are the levels below INFO, so only they depend on the flag.
        if (level < Log.INFO && !debug) {
            return;
        }
        String formatted = formatTag(tag);
        String text = msg == null ? "" : msg;
        if (th != null) {
            text = text + '\n' + Log.getStackTraceString(th);
        }
        Log.println(level, formatted, text);
        for (LogAdapter adapter : adapters) {
            // Adapters get the formatted tag but the raw message, which may be null and lacks the
            // appended stack trace; the Throwable is passed to them separately.
            adapter.log(level, formatted, msg, th);
        }
    }
}
