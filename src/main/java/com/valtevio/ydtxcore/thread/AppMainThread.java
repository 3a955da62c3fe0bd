/*
 * A Handler bound to the main looper, so posted work runs there; isMainThread compares the calling
 * thread's looper with it.
 */
package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread's looper.
 */
public class AppMainThread extends Handler {
    public AppMainThread() {
        super(Looper.getMainLooper());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
