package com.ss.android.downloadlib.analytics;

import android.os.AsyncTask;

/**
 * Starts AsyncTasks on the platform's thread pool (so they run side by side).
 */
public class AsyncTaskUtils {
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
