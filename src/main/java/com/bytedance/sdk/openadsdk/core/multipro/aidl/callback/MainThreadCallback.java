/*
 * Receives ad lifecycle callbacks (show, click, skip, finish, error, pause and reward results)
 * from another process through IpcCallback.AdCallbackStub. Each one is re-posted to the main
 * looper, where it is forwarded to one AdActionListener. Every callback posts unconditionally, and
 * the Runnable decides at run time whether a listener is still present. disconnect() clears both
 * fields, after which queued and later Runnables find no listener and do nothing. Meanwhile
 * getHandler() recreates the handler so posting keeps working.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.proxy.ad.listener.AdActionListener;
import com.bytedance.sdk.openadsdk.core.IpcCallback;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.common.decrypt_string;

/**
 * Wraps an {@link AdActionListener} so all remote callbacks are dispatched on the main thread.
 */
public class MainThreadCallback extends IpcCallback.AdCallbackStub {

    /**
     * Set in the constructor and cleared only by release(); null turns every callback into a no-op
     * on the main thread.
     */
    private AdActionListener listener;
    private Handler mainHandler;

    public MainThreadCallback(AdActionListener listener) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * Reachable only through disconnect(). It does not cancel Runnables already queued; those rely
     * on their own null check instead.
     */
    private void release() {
        listener = null;
        mainHandler = null;
    }

    /**
     * Recreates the main-looper Handler when release() has nulled it. Callbacks that arrive after
     * disconnect() therefore still post, and then do nothing, instead of throwing
     * NullPointerException.
     */
    private Handler getHandler() {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        return handler;
    }


    @Override
    public void disconnect() throws RemoteException {
        release();
    }

    @Override
    public void onShow() throws RemoteException {
        // The post happens even with no listener. The null check runs later on the main thread, so
        // a disconnect() that arrives before the Runnable runs suppresses the call.
        getHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    // Snapshot of the field, so the null check and the call use the same
                    // reference.
                    AdActionListener listener = MainThreadCallback.this.listener;
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            }
        );
    }

    @Override
    public void onClick() throws RemoteException {
        getHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    AdActionListener listener = MainThreadCallback.this.listener;
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            }
        );
    }

    @Override
    public void onSkip() throws RemoteException {
        getHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    AdActionListener listener = MainThreadCallback.this.listener;
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            }
        );
    }

    @Override
    public void onFinish() throws RemoteException {
        getHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    AdActionListener listener = MainThreadCallback.this.listener;
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        );
    }

    @Override
    public void onError() throws RemoteException {
        getHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    AdActionListener listener = MainThreadCallback.this.listener;
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        );
    }

    @Override
    public void onPause() throws RemoteException {
        getHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    AdActionListener listener = MainThreadCallback.this.listener;
                    if (listener != null) {
                        listener.onPause();
                    }
                }
            }
        );
    }

    @Override
    public void onResult(final boolean success, final int rewardTotal, final String rewardName, final int errorCode, final String errorMsg) throws RemoteException {
        // All five values are captured as finals and passed on unchanged; success and errorCode
        // are not checked against each other here.
        getHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    AdActionListener listener = MainThreadCallback.this.listener;
                    if (listener != null) {
                        listener.onResult(success, rewardTotal, rewardName, errorCode, errorMsg);
                    }
                }
            }
        );
    }

    @Override
    public void onResultBundle(final boolean success, final int rewardTotal, final Bundle extraJson) {
        getHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    AdActionListener listener = MainThreadCallback.this.listener;
                    // The bundle variant is delivered only when a listener exists and
                    // SdkConstants.sdkVersion is 4400 or higher. Otherwise the event is dropped
                    // silently.
                    if (listener != null && SdkConstants.sdkVersion >= 4400) {
                        // The JVM raises AbstractMethodError when the listener's class has no body
                        // for onResultBundle. Catching it keeps the main thread alive, and the
                        // event is then only logged at error level.
                        try {
                            listener.onResultBundle(success, rewardTotal, extraJson);
                        } catch (AbstractMethodError e) {
                            Log.e(decrypt_string.decrypt(new int[]{30822, 52, 3, 17, 7, 20, 2, 48, 15, 2, 3, 9, 42, 15, 21, 18, 3, 8, 3, 20, 47, 11, 22, 10}), decrypt_string.decrypt(new int[]{45911, 56, 57, 5, 50, 32, 54, 37, 51, 22, 37, 37, 62, 33, 50, 51, 119, 119933, 125129, 114919, 85078}));
                        }
                    }
                }
            }
        );
    }
}
