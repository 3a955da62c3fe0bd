package com.uc.crashsdk.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.uc.crashsdk.CrashCallbacks;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashReporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The crash SDK's threads (0 and 1 background, 2 the main thread) and its crash stats: counters added
 * per file tag and key, handed to the app's callbacks when reported.
 */
public final class ReportHelper {
    private static final SparseArray<Handler> handlers = new SparseArray<>();
    private static final Map<String, Integer> stats = new LinkedHashMap<>();
    private static volatile boolean statsReady;

    private ReportHelper() {
    }

    private static synchronized Handler handler(int thread) {
        Handler handler = handlers.get(thread);
        if (handler == null) {
            if (thread == 2) {
                handler = new Handler(Looper.getMainLooper());
            } else {
                HandlerThread handlerThread = new HandlerThread("CrashSDK-" + thread);
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            handlers.put(thread, handler);
        }
        return handler;
    }

    public static boolean post(int thread, Runnable task) {
        return handler(thread).post(task);
    }

    public static boolean postDelayed(int thread, Runnable task, long delayMillis) {
        return handler(thread).postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler(1).removeCallbacks(task);
    }

    /**
     * True when the task is still waiting on thread 1.
     */
    public static boolean removeCallbacks_check(Runnable task) {
        return handler(1).hasCallbacks(task);
    }

    /**
     * Counter and stats work is skipped when stat reporting is off or in a process that only tries the SDK.
     */
    public static boolean shouldSkip(boolean immediate, String reason) {
        if (!CrashConfig.isEnableStatReport() || CrashReporter.isIgnoredProcess()) {
            LogUtil.info("crashsdk", "skip: " + reason);
            return true;
        }
        return false;
    }

    public static void addStats(String fileTag, int key, int count) {
        synchronized (stats) {
            String id = fileTag + "\n" + key;
            Integer old = stats.get(id);
            stats.put(id, (old == null ? 0 : old) + count);
        }
    }

    public static boolean isStatsReady() {
        return statsReady;
    }

    public static void loadStats(boolean immediate) {
        statsReady = true;
    }

    /**
     * Hands each added counter to the app's stats callbacks and clears them.
     */
    public static void reportStats(boolean immediate) {
        List<Map.Entry<String, Integer>> entries;
        synchronized (stats) {
            entries = new ArrayList<>(stats.entrySet());
            stats.clear();
        }
        for (Map.Entry<String, Integer> entry : entries) {
            String[] parts = entry.getKey().split("\n", 2);
            CrashCallbacks.notifyAddCrashStats(parts[0], Integer.parseInt(parts[1]), entry.getValue());
        }
    }

    public static void onInternationalChanged() {
        synchronized (stats) {
            stats.clear();
        }
        statsReady = false;
    }
}
