package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.component.thread2.HandlerManager;

/**
 * A Handler that passes each message to a MessageCallback, and the door to the SDK's shared
 * background handler (getHandler).
 */
public class HandlerUtils extends Handler {

    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private volatile MessageCallback callback;

    public HandlerUtils(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback cb = callback;
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }

    /** The shared handler on the SDK's background looper thread. */
    public static Handler getHandler() {
        return HandlerManager.getInstance().getHandler();
    }
}
