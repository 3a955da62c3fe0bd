/*
 * Runs posted tasks one at a time, in posting order, on a single background HandlerThread. The
 * thread is created lazily on first use and is then reused for all later posts.
 */
package com.xiaomi.onetrack.upload2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.common.decrypt_string;

public class BroadcastExecutor {

    /**
     * Volatile so the double-checked test in ensureHandler sees a fully built Handler from other
     * threads.
     */
    private static volatile Handler handler;

    private static String threadName = "onetrack_broadcast";

    private static final String TAG = "BroadcastExecutor";

    public static void ensureHandler() {
        // The outer null check skips the class lock once the handler exists; the inner one stops
        // two racing callers from each starting a thread.
        if (handler == null) {
            synchronized (BroadcastExecutor.class) {
                if (handler == null) {

                    Log.d(decrypt_string.decrypt(new int[]{7433, 75, 123, 102, 104, 109, 106, 104, 122, 125, 76, 113, 108, 106, 124, 125, 102, 123}), decrypt_string.decrypt(new int[]{5409, 72, 79, 72, 85, 104, 71, 111, 68, 68, 69, 68, 69, 1, 27, 1}) + Thread.currentThread().getId());

                    HandlerThread handlerThread = new HandlerThread(threadName);
                    // The thread must be started before getLooper, which returns null for a thread
                    // that is not alive.
                    handlerThread.start();

                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable task) {

        Log.d(decrypt_string.decrypt(new int[]{60644, 166, 150, 139, 133, 128, 135, 133, 151, 144, 161, 156, 129, 135, 145, 144, 139, 150}), decrypt_string.decrypt(new int[]{34892, 14, 62, 35, 45, 40, 47, 45, 63, 56, 9, 52, 41, 47, 57, 56, 35, 62, 108, 118, 108}) + Thread.currentThread().getId());

        // Unlike DbExecutor, a failure here propagates to the caller.
        ensureHandler();
        handler.post(task);
    }
}
