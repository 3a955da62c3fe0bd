/*
 * Static helpers that write to Android Log under a tag taken from a config's cipher. Each call
 * resolves a RequestConfig by name through CacheFactory.getConfig, and logs only if that config's
 * cipher has logging enabled. Priority 100 is the exception: it always logs at error level.
 * Overloads taking a RequestConfig pass on only its name and return silently when it is null.
 */
package com.bytedance.sdk.component.av.task.log;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.cache.core.CacheFactory;
import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.common.decrypt_string;

public class TaskLog {
    /**
     * Returns false when the type is empty, no config is found, or the config has no cipher, so
     * logging is off unless a config explicitly enables it.
     */
    private static boolean isLogEnabled(String type) {
        RequestConfig options = findRequest(type);
        if (options == null) {
            return false;
        }
        CacheCipher classifier = options.getCacheCipher();
        if (classifier == null) return false;
        return classifier.isLogEnabled();
    }

    /**
     * Returns null when any lookup step fails; logWithLevel then substitutes a fixed tag.
     */
    private static String getLogTag(String type) {
        RequestConfig options = findRequest(type);
        if (options == null) {
            return null;
        }
        CacheCipher classifier = options.getCacheCipher();
        if (classifier == null) return null;
        return classifier.getLogTag();
    }

    private static RequestConfig findRequest(String type) {
        // A null or empty name short-circuits before the factory lookup.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return CacheFactory.getConfig(type);
    }

    public static void logDebug(String msg, RequestConfig options) {
        if (options == null) return;
        // Only the name is passed on, and the config is looked up again by that name. If
        // CacheFactory.getConfig returns null for it, nothing is logged.
        logWithLevel(null, msg, options.getName(), Log.DEBUG);
    }

    public static void logInfo(String msg, RequestConfig options) {
        if (options == null) return;
        logWithLevel(null, msg, options.getName(), Log.INFO);
    }

    public static void logWarn(String msg, RequestConfig options) {
        if (options == null) return;
        logWithLevel(null, msg, options.getName(), Log.WARN);
    }

    public static void logError(String msg, RequestConfig options) {
        if (options == null) return;
        logWithLevel(null, msg, options.getName(), Log.ERROR);
    }

    public static void logForce(String msg, RequestConfig options) {
        if (options == null) return;
        // 100 is a forced level outside Log's constants. It bypasses the enabled check and is
        // written as an error.
        logWithLevel(null, msg, options.getName(), 100);
    }

    public static void logDebug(String subTag, String msg, RequestConfig options) {
        if (options == null) return;
        logWithLevel(subTag, msg, options.getName(), Log.DEBUG);
    }

    public static void logInfo(String subTag, String msg, RequestConfig options) {
        if (options == null) return;
        logWithLevel(subTag, msg, options.getName(), Log.INFO);
    }

    public static void logWarn(String subTag, String msg, RequestConfig options) {
        if (options == null) return;
        logWithLevel(subTag, msg, options.getName(), Log.WARN);
    }

    public static void logError(String subTag, String msg, RequestConfig options) {
        if (options == null) return;
        logWithLevel(subTag, msg, options.getName(), Log.ERROR);
    }

    public static void logDebug(String msg, String type) {
        // These overloads take a config name directly and have no null guard; an empty name simply
        // logs nothing.
        logWithLevel(null, msg, type, Log.DEBUG);
    }

    public static void logInfo(String msg, String type) {
        logWithLevel(null, msg, type, Log.INFO);
    }

    public static void logInfo(String subTag, String msg, String type) {
        logWithLevel(subTag, msg, type, Log.INFO);
    }

    private static void logWithLevel(String subTag, String msg, String type, int priority) {
        try {
            // 优先级 100 时无论开关都输出
            if (!isLogEnabled(type) && priority != 100) {
                return;
            }

            // The tag lookup repeats the config lookup done by isLogEnabled.
            String tag = getLogTag(type);
            if (tag == null) {
                tag = decrypt_string.decrypt(new int[]{41132});
            }
            // A fixed suffix is always appended, and a non-empty subTag follows it.
            tag = tag + decrypt_string.decrypt(new int[]{54122, 6, 5, 13});
            if (!TextUtils.isEmpty(subTag))
                tag += subTag;

            // Priorities outside these cases, such as ASSERT, produce no output.
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, msg);
                    break;
                case Log.DEBUG:
                    Log.d(tag, msg);
                    break;
                case Log.INFO:
                    Log.i(tag, msg);
                    break;
                case Log.WARN:
                    Log.w(tag, msg);
                    break;
                case Log.ERROR:
                case 100:
                    Log.e(tag, msg);
                    break;
            }
        } catch (Exception e) {
            // Exceptions from lookup or logging are printed and swallowed, so a log call never
            // throws to its caller.
            e.printStackTrace();
        }
    }
}
