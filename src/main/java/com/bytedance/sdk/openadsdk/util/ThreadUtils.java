/*
 * Helpers for choosing a thread. They test for the main looper, run a task on the main thread
 * either inline or by posting it to a shared handler, and pass named tasks to a task executor.
 */
package com.bytedance.sdk.openadsdk.util;

import android.os.Looper;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.common.decrypt_string;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnMainThread(Runnable r) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            // The post is asynchronous, so the caller returns before r runs, and r waits behind
            // earlier messages in the handler's queue.
            HandlerHolder.getHandler().post(r);
        }
    }

    public static void executeTask(NamedRunnable r) {
        TaskExecutor.execute(r);
    }

    public static void cancelTask(NamedRunnable r) {
        TaskExecutor.cancel(r);
    }

    /**
     * Runs the task directly when the setting allows it or when already on the main thread,
     * otherwise posts it to the main thread.
     */
    public static void runSafely(Runnable task) {
        boolean available = AppContext.getSettings().isDirectRunEnabled();
        LogUtils.d(decrypt_string.decrypt(new int[]{2381, 57, 37, 63, 40, 44, 41, 96, 61, 53, 63}), decrypt_string.decrypt(new int[]{43471, 172, 189, 170, 174, 187, 170, 239, 174, 171, 239, 134, 128, 239, 242, 239}) + available);
        // With the setting on, the task runs inline on the calling thread, even when that is a
        // background thread.
        if (available || Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            HandlerHolder.getHandler().post(task);
        }
    }
}
