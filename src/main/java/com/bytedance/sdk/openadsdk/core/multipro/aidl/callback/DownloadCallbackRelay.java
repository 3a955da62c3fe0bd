/*
 * Receives download callbacks from another process through the AdRequestItem.DownloadCallbackStub
 * binder stub and replays each one on the main thread against a single AdEvent listener. Each
 * notify method checks the listener on the calling binder thread and posts a Runnable to a
 * main-looper Handler. The Runnable reads the listener again before dispatching, so a release()
 * that lands between posting and running drops the event. After release(), no new events are
 * posted while the listener stays null.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdRequestItem;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.common.decrypt_string;

public class DownloadCallbackRelay extends AdRequestItem.DownloadCallbackStub {
    /**
     * Volatile because release() writes it, while binder threads and the main thread both read it.
     * Null means released or never set, and it turns every callback into a no-op.
     */
    private volatile AdEvent listener;
    /**
     * Cleared by release(); getHandler() rebuilds it on demand, so posting does not hit a null
     * handler.
     */
    private Handler mainHandler;

    public DownloadCallbackRelay(AdEvent listener) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * Lazily recreates the main-looper Handler if release() nulled it. The local copy means the
     * field is read once, so a concurrent release() between the check and the return cannot make
     * this method return null.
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
    public void notifyStart() throws RemoteException {
        // This check on the binder thread only skips posting when nothing listens. It is repeated
        // on the main thread because release() may run before the Runnable does.
        if (listener != null) {
            getHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Copying the volatile field into a local gives one consistent read
                            // for both the null check and the call.
                            AdEvent listener = DownloadCallbackRelay.this.listener;
                            if (!isListenerSet(listener)) {
                                return;
                            }
                            listener.dispatchAll();
                        }
                    }
            );
        }
    }

    @Override
    public void notifyFailed(final long id, final String name, final String url) throws RemoteException {
        // The failure details are passed unchanged as id, name and url to dispatchSkip.
        if (listener != null) {
            getHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            AdEvent listener = DownloadCallbackRelay.this.listener;
                            if (!isListenerSet(listener)) {
                                return;
                            }
                            listener.dispatchSkip(id, name, url);
                        }
                    }
            );
        }
    }

    @Override
    public void notifyProgress(final long current, final long total, final String name, final String url) throws RemoteException {
        // current and total are passed through untouched; no ratio is computed here, so a total of
        // 0 reaches the listener as is.
        if (listener != null) {
            getHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            AdEvent listener = DownloadCallbackRelay.this.listener;
                            if (!isListenerSet(listener)) {
                                return;
                            }
                            listener.dispatchTimed(current, total, name, url);
                        }
                    }
            );
        }
    }

    @Override
    public void notifyPaused(final long current, final long total, final String name, final String url) throws RemoteException {
        // A pause is reported through dispatchProgress with the same four values it arrived with.
        if (listener != null) {
            getHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            AdEvent listener = DownloadCallbackRelay.this.listener;
                            if (!isListenerSet(listener)) {
                                return;
                            }
                            listener.dispatchProgress(current, total, name, url);
                        }
                    }
            );
        }
    }

    @Override
    public void notifyComplete(final long current, final long total, final String name, final String url) throws RemoteException {
        // Completion goes to dispatchComplete with the final current and total byte values
        // unchanged.
        if (listener != null) {
            getHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            AdEvent listener = DownloadCallbackRelay.this.listener;
                            if (!isListenerSet(listener)) {
                                return;
                            }
                            listener.dispatchComplete(current, total, name, url);
                        }
                    }
            );
        }
    }

    @Override
    public void notifyUrl(final String apkUrl, final String fileHash) throws RemoteException {
        if (listener != null) {
            getHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            AdEvent listener = DownloadCallbackRelay.this.listener;
                            if (!isListenerSet(listener)) {
                                return;
                            }
                            // Each null argument is swapped for a fixed string from decrypt_string
                            // before dispatchError is called, while non-null values pass
                            // unchanged.
                            listener.dispatchError(apkUrl != null ? apkUrl : decrypt_string.decrypt(new int[]{24665}), fileHash != null ? fileHash : decrypt_string.decrypt(new int[]{24665}));
                        }
                    }
            );
        }
    }

    /**
     * Drops the listener and the handler. Runnables already queued on the main looper still run
     * but find a null listener and return. Later calls from the remote side return without
     * posting.
     */
    public void release() {
        listener = null;
        mainHandler = null;
    }


    /**
     * Null check shared by every posted Runnable in this class.
     */
    private boolean isListenerSet(AdEvent listener) {
        return listener != null;
    }
}
