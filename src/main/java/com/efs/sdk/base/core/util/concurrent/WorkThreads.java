package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;

/**
 * The SDK's shared work looper thread; the upload handler and the flow limiter run on it.
 */
public final class WorkThreads {
    public static final HandlerThread handlerThread;

    static {
        handlerThread = new HandlerThread("efs-work");
        handlerThread.start();
    }

    private WorkThreads() {
    }
}
