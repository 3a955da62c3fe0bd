package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's main-thread handler.
 */
public class HandlerHolder {
    private static volatile Handler handler;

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
}
