/*
 * Moves database work onto one lazily created background HandlerThread, offering immediate and
 * delayed posting, and does not let a failure in posting reach the caller.
 */
package com.xiaomi.onetrack.upload2;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger;

public class DbExecutor {

    private static final String TAG = "DbExecutor";

    private static String threadName = "onetrack_db";
    
    private static volatile Handler handler;
    
    /**
     * Same double-checked locking as BroadcastExecutor, but with its own thread, so database tasks
     * do not queue behind broadcast tasks.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (DbExecutor.class) {
                if (handler == null) {

                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }
    
    public static void post(Runnable task) {
        try {
            ensureHandler();
            handler.post(task);
        } catch (Throwable e) {
            Logger.error(decrypt_string.decrypt(new int[]{14728, 204, 234, 205, 240, 237, 235, 253, 252, 231, 250}), e.getMessage());
        }
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        try {
            ensureHandler();
            // The delay is in milliseconds on the uptime clock Handler uses, so time spent in deep
            // sleep does not count toward it.
            handler.postDelayed(task, delayMillis);
        } catch (Throwable e) {
            Logger.error(decrypt_string.decrypt(new int[]{51559, 35, 5, 34, 31, 2, 4, 18, 19, 8, 21}), e.getMessage());
        }
    }
}
