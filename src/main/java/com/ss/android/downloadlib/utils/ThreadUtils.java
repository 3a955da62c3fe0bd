package com.ss.android.downloadlib.utils;

import com.ss.android.downloadlib.log.Logger2;

/**
 * Runs a step of the layer's public API in place, reporting what it throws instead of passing it to the host.
 */
public class ThreadUtils {
    public static void runTask(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Logger2.getInstance().logException(t, "runTask");
        }
    }
}
