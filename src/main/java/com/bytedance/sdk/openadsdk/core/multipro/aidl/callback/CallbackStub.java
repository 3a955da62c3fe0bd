package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Binder;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.MessageEventCallback;
import com.bytedance.sdk.openadsdk.core.support.CallbackDispatcher;

/**
 * Local binder that MessageEventBroadcaster notifies once for a task: no message finishes the
 * task's callback, a message is its error.
 */
public class CallbackStub extends Binder implements MessageEventCallback {
    private final CallbackDispatcher.Callback callback;

    public CallbackStub(CallbackDispatcher.Callback callback) {
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onMessage() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onMessage(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
