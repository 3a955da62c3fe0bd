package com.ss.android.socialbase.downloader.task.callback;

import android.os.Message;

/** Handles the messages of a CallbackHandler. */
public interface MessageCallback {
    void handleMessage(Message msg);
}
