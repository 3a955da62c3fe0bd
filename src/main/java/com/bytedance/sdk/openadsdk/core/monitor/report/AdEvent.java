package com.bytedance.sdk.openadsdk.core.monitor.report;

/**
 * Listener for an ad's app-download state. ReportDispatcher fans each call out to its sinks on the
 * main thread: the idle state, progress/pause/failure/timed states (total and current bytes, file
 * and app name), completion after a skip (total bytes), and errors (code, message).
 */
public interface AdEvent {
    void dispatchAll();

    void dispatchComplete(long startTime, long tryCount, String failCode, String failDes);

    void dispatchProgress(long startTime, long tryCount, String failCode, String failDes);

    void dispatchTimed(long startTime, long tryCount, String failCode, String failDes);

    void dispatchError(String errorCode, String errorMsg);

    void dispatchSkip(long currentDuration, String failCode, String failDes);
}
