/*
 * Shares one Handler, backed by a HandlerThread, through static fields, plus a fixed timeout
 * value. The thread starts in the static initialiser. getHandler lazily builds the Handler on that
 * thread's looper and replaces the thread with a new one if it is no longer alive.
 */
package com.bytedance.sdk.component.threading;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

public class BackgroundHandler {
    private static int timeoutMs = 3000;
    private static volatile Handler handler;
    /**
     * Created with Android thread priority 10, the background level, and started in the static
     * block below.
     */
    private static volatile HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{49415, 100, 116, 109, 88, 102, 99, 88, 107, 104, 96}), 10);

    static {
        thread.start();
    }

    public static Handler getHandler() {
        // Double-checked locking on the class: the volatile fields let the unlocked test see a
        // published thread, and the second test inside the lock stops two callers from both
        // creating one. A dead thread is replaced with one at priority -1 and a new Handler.
        if (thread == null || !thread.isAlive()) {
            synchronized (BackgroundHandler.class) {
                if (thread == null || !thread.isAlive()) {
                    String threadName;
                    try {
                        threadName = decrypt_string.decrypt(new int[]{1883, 56, 40, 49, 4, 50, 53, 50, 47, 4, 51, 58, 53, 63, 55, 62});
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    thread = new HandlerThread(threadName, -1);
                    thread.start();
                    // getLooper blocks until the just-started thread has prepared its looper.
                    handler = new Handler(thread.getLooper());
                }
            }
        } else if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    /**
     * Non-positive values are reset to 3000 ms on read; the field is private and written only
     * here, so this returns 3000.
     */
    public static int getTimeout() {
        if (timeoutMs <= 0) {
            timeoutMs = 3000;
        }
        return timeoutMs;
    }
}
