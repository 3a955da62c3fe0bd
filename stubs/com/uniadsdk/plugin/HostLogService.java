/*
 * Sends what its callers pass to the Android device log at a fixed priority per method, with any
 * throwable's stack trace on a new line; release, setLevel, flush and clearLogs do nothing.
 */
package com.uniadsdk.plugin;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.sdk.LogService;

import org.json.JSONObject;

/**
 * Stand-in for the remote-logging service the vendor ad SDK (the host) hands the ad SDK it carries.
 * No log server is here: each line it is given goes to the device log under its tag.
 */
public class HostLogService implements LogService {
    private void add(int priority, String tag, String msg, Throwable tr) {
        String line = msg + (tr == null ? "" : "\n" + Log.getStackTraceString(tr));
        Log.println(priority, String.valueOf(tag), String.valueOf(line));
    }

    @Override
    public void init(Context context, JSONObject properties) {
        add(Log.INFO, "init", String.valueOf(properties), null);
    }

    @Override
    public void release() {
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public void verbose(String tag, String msg) {
        add(Log.VERBOSE, tag, msg, null);
    }

    @Override
    public void debug(String tag, String msg) {
        add(Log.DEBUG, tag, msg, null);
    }

    @Override
    public void info(String tag, String msg) {
        add(Log.INFO, tag, msg, null);
    }

    @Override
    public void warn(String tag, String msg) {
        add(Log.WARN, tag, msg, null);
    }

    @Override
    public void error(String tag, String msg) {
        add(Log.ERROR, tag, msg, null);
    }

    @Override
    public void verboseWithThrowable(String tag, String msg, Throwable tr) {
        add(Log.VERBOSE, tag, msg, tr);
    }

    @Override
    public void debugWithThrowable(String tag, String msg, Throwable tr) {
        add(Log.DEBUG, tag, msg, tr);
    }

    @Override
    public void logThrowable(String tag, Throwable tr) {
        add(Log.ERROR, tag, "", tr);
    }

    @Override
    public void flush() {
    }

    @Override
    public void logToContext(Context context, String endpoint, String token) {
        add(Log.INFO, endpoint, token, null);
    }

    @Override
    public void logMessage(String msg) {
        add(Log.INFO, "message", msg, null);
    }

    @Override
    public void clearLogs() {
    }
}
