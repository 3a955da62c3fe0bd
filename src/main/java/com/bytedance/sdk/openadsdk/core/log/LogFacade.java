/*
 * Static pass-through to a LogService obtained from SdkServices. Each method fetches the service
 * through getLogger and returns silently when it is null, so callers can log before there is a
 * service or without one; initLogger reports that case by returning false. startRemoteLogging
 * hands a ReportConfig on to RemoteLogger.start, which calls back into this class to init,
 * configure, release and flush the service.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.content.Context;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.SdkServices;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.LogService;

import org.json.JSONObject;

/**
 * 外部logger门面类
 */
public class LogFacade {

    private static LogService logger;

    /**
     * The lookup is lazy and unsynchronized. Only a non-null result is kept, so each call asks
     * SdkServices again until it returns a service, which is then reused.
     */
    private static LogService getLogger() {
        if (logger == null) {
            // 初始化 logger
            logger = SdkServices.getInstance().getLogService();
        }
        return logger;
    }

    public static void startRemoteLogging(ReportConfig config) {
        LogService logger = getLogger();

        String LOG_TAG = decrypt_string.decrypt(new int[]{55854, 111, 109, 98});
        // With no service the call stops here, and RemoteLogger.start is not reached.
        if (logger == null) {
            LogUtils.debug(LOG_TAG,decrypt_string.decrypt(new int[]{34992, 195, 213, 194, 198, 217, 211, 213, 144, 217, 195, 144, 222, 197, 220, 220}));
            return;
        }
        LogUtils.debug(LOG_TAG, decrypt_string.decrypt(new int[]{40301, 30, 8, 31, 27, 4, 14, 8, 77, 4, 30, 77, 3, 2, 25, 77, 3, 24, 1, 1}));
        RemoteLogger.start(config);
    }

    /**
     * RemoteLogger.start calls this when its config is missing or switched off; the cached service
     * reference itself is kept.
     */
    public static void release() {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.release();
    }

    public static void setLevel(int level) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.setLevel(level);
    }

    public static void verbose(String tag, String msg) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.warn(tag, msg);
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.verboseWithThrowable(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.error(tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.debugWithThrowable(tag, msg, tr);
    }

    public static void logThrowable(String tag,  Throwable tr) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.logThrowable(tag, tr);
    }

    /**
     * RemoteLogger runs this through TaskExecutor about five seconds after a start with an enabled
     * config.
     */
    public static void flush() {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.flush();
    }

    /**
     * Returns true as soon as init has been called; any result of init is not checked.
     */
    public static boolean initLogger(Context context, JSONObject jsonObject) {
        LogService logger = getLogger();
        if (logger == null) {
            return false;
        }
        logger.init(context, jsonObject);
        return true;
    }

    public static void logToContext(Context context, String endpoint, String token) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.logToContext(context, endpoint, token);
    }

    public static void logMessage(String msg) {
        LogService logger = getLogger();
        if (logger == null) {
            return;
        }
        logger.logMessage(msg);
    }

    /**
     * RemoteLogger calls this right after a successful init.
     */
    public static void clearLogs() {
        LogService logger = getLogger();
        if (logger ==null) {
            return;
        }
        logger.clearLogs();
    }
}
