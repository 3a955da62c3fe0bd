package com.bytedance.sdk.component.thread2;

import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.HandlerUtils;

/** A handler with its own looper thread, handed out and taken back by HandlerManager. */
public class WorkHandler extends HandlerUtils {
    private final HandlerThread thread;

    public WorkHandler(HandlerThread thread, MessageCallback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    /** Stops the looper thread; the handler cannot be used afterwards. */
    public void quit() {
        removeCallbacksAndMessages(null);
        thread.quit();
    }
}
