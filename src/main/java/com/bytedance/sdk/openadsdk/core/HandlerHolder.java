package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's main-thread handler, and process-wide session state: when the SDK started, whether the
 * app is active (in the foreground) and whether the last session ended normally.
 */
public class HandlerHolder {
    private static volatile Handler handler;
    /** elapsedRealtime when this class was loaded (the SDK's start). */
    public static final long initElapsedRealtime = SystemClock.elapsedRealtime();
    public static final AtomicBoolean activeFlag = new AtomicBoolean(false);
    public static final AtomicBoolean sessionFlag = new AtomicBoolean(false);

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (HandlerHolder.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static Handler getMainHandler() {
        return getHandler();
    }
}
