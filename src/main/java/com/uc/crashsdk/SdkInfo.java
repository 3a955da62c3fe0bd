/*
 * Collects build, device, process and runtime text into infoSummary. update reloads all four
 * pieces in a fixed order and clears the dirty flag, and setAdEnabled marks the summary stale so
 * the next update reloads it.
 */
package com.uc.crashsdk;

import android.os.Build;

import com.uc.crashsdk.file.FileUtil;

/**
 * Facts about the app, device and process that go into crash logs; infoSummary joins them for native.
 */
public final class SdkInfo {
    public static String backupPath;
    public static String infoSummary = "";
    public static String mainProcessName;
    private static String buildInfo = "";
    private static String deviceInfo = "";
    private static String processInfo = "";
    private static String runtimeInfo = "";
    private static boolean adEnabled = true;
    /**
     * Starts true so the first update(false) loads the summary; setAdEnabled sets it again, and
     * only loadRuntimeInfo clears it.
     */
    private static boolean dirty = true;

    private SdkInfo() {
    }

    public static String getAppVersion() {
        // Any failure, including a null context before FileUtil.init has run, returns an empty
        // string instead of throwing.
        try {
            android.content.Context context = FileUtil.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getNativeOption() {
        return adEnabled ? "ad=1" : "ad=0";
    }

    public static void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
        dirty = true;
    }

    static void loadBuildInfo() {
        buildInfo = "version: " + CrashConfig.getVersion() + "\nbuild: " + CrashConfig.getBuildId() + "\n";
    }

    static void loadDeviceInfo() {
        deviceInfo = CrashReporter.getDeviceInfo();
    }

    static void loadProcessInfo() {
        // The main process name is read once from the application info and kept for later calls.
        if (mainProcessName == null && FileUtil.getContext() != null) {
            mainProcessName = FileUtil.getContext().getApplicationInfo().processName;
        }
        processInfo = "process: " + CrashReporter.getProcessName() + "\n";
    }

    static void loadRuntimeInfo() {
        runtimeInfo = CrashReporter.getRuntimeInfo();
        // Must run last, because the summary joins the three strings the other loaders set just
        // before; update calls them in this order.
        infoSummary = buildInfo + deviceInfo + processInfo + runtimeInfo;
        dirty = false;
    }

    /**
     * Reloads the summary when something changed, or always when forced.
     */
    static void update(boolean force) {
        if (force || dirty) {
            loadBuildInfo();
            loadDeviceInfo();
            loadProcessInfo();
            loadRuntimeInfo();
        }
    }

    static String model() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
