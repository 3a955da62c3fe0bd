/*
 * Passes each message this handler receives on its looper's thread to the callback given at
 * construction.
 */
package com.ss.android.socialbase.downloader.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.socialbase.downloader.task.callback.MessageCallback;

/** A Handler that passes its messages to a MessageCallback. */
public class CallbackHandler extends Handler {
    private final MessageCallback callback;

    public CallbackHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null callback, every message is dropped.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
