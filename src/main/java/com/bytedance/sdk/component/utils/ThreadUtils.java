/*
 * Lazily creates one Handler on the main looper and hands the same instance to every caller;
 * getMainHandler is another name for getHandler.
 */
package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;

/** The handler of the main (UI) thread, shared by the SDK. */
public class ThreadUtils {
    private static volatile Handler mainHandler;

    public static Handler getHandler() {
        if (mainHandler == null) {
            // The volatile read skips the lock once the handler exists, and the second check stops
            // two threads that both saw null from creating two handlers.
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return getHandler();
    }
}
