package com.ss.android.downloadlib.utils;

import com.ss.android.downloadlib.log.Logger;

/**
 * Runs a step of the layer's public API in place, reporting what it throws instead of passing it to the host.
 */
public class ThreadUtils {
    /** A step that answers a value (the callers' typed call, handed back as an Object). */
    public interface ValueTask {
        Object run();
    }

    public static void runTask(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            Logger.getInstance().logException(t, "runTask");
        }
    }

    /** The same for a step that answers: its answer, or null when it throws. */
    @SuppressWarnings("unchecked")
    public static <T> T runTask(ValueTask task) {
        try {
            return (T) task.run();
        } catch (Throwable t) {
            Logger.getInstance().logException(t, "runTask");
            return null;
        }
    }
}
