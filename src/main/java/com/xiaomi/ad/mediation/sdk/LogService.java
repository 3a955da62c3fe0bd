package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * The remote-logging service that the program loading the SDK hands in (through
 * core.SdkServices). LogFacade forwards every call to it; without one the SDK logs nothing remotely.
 */
public interface LogService {
    void init(Context context, JSONObject properties);

    void release();

    void setLevel(int level);

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void verboseWithThrowable(String tag, String msg, Throwable tr);

    void debugWithThrowable(String tag, String msg, Throwable tr);

    void logThrowable(String tag, Throwable tr);

    void flush();

    void logToContext(Context context, String endpoint, String token);

    void logMessage(String msg);

    void clearLogs();
}
