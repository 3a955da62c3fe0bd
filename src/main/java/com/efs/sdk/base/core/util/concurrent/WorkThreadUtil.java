package com.efs.sdk.base.core.util.concurrent;

import com.efs.sdk.base.core.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background pool for send tasks. submit returns null when the task could not be queued.
 */
public final class WorkThreadUtil {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    private WorkThreadUtil() {
    }

    public static Future<?> submit(Runnable runnable) {
        try {
            return POOL.submit(runnable);
        } catch (Throwable t) {
            Log.e("efs.base", "submit task error", t);
            return null;
        }
    }
}
