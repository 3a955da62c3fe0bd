package com.uc.crashsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;

import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.file.FileUtil;
import com.uc.crashsdk.file.ReportHelper;

/**
 * Entry of the crash SDK: start() takes the app's settings, tracks activities and schedules the crash
 * counters; the other members answer the SDK's questions about this process.
 */
public final class CrashReporter {
    private static volatile boolean initialized;
    private static volatile boolean exiting;
    private static volatile boolean foreground;
    private static volatile boolean firstForegroundSeen;
    private static volatile long debugLevel;
    private static volatile String fileTag;
    private static volatile int batteryLevel = -1;

    private CrashReporter() {
    }

    /**
     * Starts the crash SDK in this process (called once by the analytics start).
     */
    public static synchronized void start(Context context, CustomInfo info, VersionInfo version) {
        if (initialized) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FileUtil.init(app);
        CrashConfig.init(info, version);
        initialized = true;
        if (app instanceof Application) {
            CrashStateManager.registerLifecycle(app);
        }
        CrashFileManager.scheduleTimer();
    }

    /**
     * Makes sure start ran; without it the settings are the defaults.
     */
    public static void ensureInitialized() {
        if (!initialized && FileUtil.getContext() != null) {
            start(FileUtil.getContext(), new CustomInfo(), new VersionInfo());
        }
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** True while the process is going down after a crash. */
    public static boolean isExiting() {
        return exiting;
    }

    /** The lifecycle tracker's name for isExiting: no foreground changes while the process goes down. */
    public static boolean isEnabled() {
        return isExiting();
    }

    static void setExiting(boolean value) {
        exiting = value;
    }

    /** A process other than the app's main one (e.g. ":remote") only tries the SDK. */
    public static boolean isIgnoredProcess() {
        String name = getProcessName();
        return name != null && name.contains(":");
    }

    public static long getDebugLevel() {
        return debugLevel;
    }

    public static void setDebugLevel(long level) {
        debugLevel = level;
    }

    /** Tag of this process's files: process name and pid. */
    public static String getFileTag() {
        if (fileTag == null) {
            fileTag = String.valueOf(getProcessName()).replace(':', '_') + "_" + Process.myPid();
        }
        return fileTag;
    }

    public static void refreshLogNames() {
        fileTag = null;
    }

    public static void onFirstForeground() {
        firstForegroundSeen = true;
        CrashFileManager.processCrashes(false);
    }

    public static void onForegroundStateChanged(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void onResumeAfterLongBackground() {
        SdkInfo.update(true);
    }

    public static void startStatReport() {
        if (firstForegroundSeen) {
            ReportHelper.reportStats(false);
        }
    }

    public static void onInternationalChanged() {
        refreshLogNames();
    }

    /** Reads the battery level while the app is in the background, when battery monitoring is on. */
    public static void updateBatteryMonitor(boolean background) {
        if (!background || !CrashConfig.isMonitorBattery() || FileUtil.getContext() == null) {
            return;
        }
        Intent battery = FileUtil.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            batteryLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }
    }

    public static String getRuntimeInfo() {
        Runtime runtime = Runtime.getRuntime();
        return "pid: " + Process.myPid() + "\nmemory: " + (runtime.totalMemory() - runtime.freeMemory()) + "/" + runtime.maxMemory()
                + "\nforeground: " + foreground + "\nbattery: " + batteryLevel + "\n";
    }

    public static String getDeviceInfo() {
        return "device: " + SdkInfo.model() + "\nandroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n";
    }

    /** Native handling is on only when the native library runs (CrashStateManager.nativeMode). */
    public static boolean isNativeFlagEnabled() {
        return CrashStateManager.nativeMode;
    }
}
