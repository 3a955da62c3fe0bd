/*
 * Passes the task to TaskExecutor's single background thread.
 */
package com.xiaomi.onetrack.util;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void post(Runnable task) {
        TaskExecutor.execute(task);
    }
}
