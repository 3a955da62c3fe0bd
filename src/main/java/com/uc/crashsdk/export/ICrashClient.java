/*
 * Callbacks the host app implements: notices of written logs, a File returned for each log about
 * to upload, restart and crash-count notices, and text for each category.
 */
package com.uc.crashsdk.export;

import java.io.File;

/**
 * The host app's hooks into crash handling.
 */
public interface ICrashClient {
    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String processName, int key, int count);

    String onGetCallbackInfo(String category, boolean isFatal);
}
