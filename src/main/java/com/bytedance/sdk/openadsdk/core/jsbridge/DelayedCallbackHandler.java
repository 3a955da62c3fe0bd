/*
 * Completes an asynchronous bridge call after a requested delay, once the ad session reports it is
 * ready. `register` adds a factory, so each call gets a fresh handler with its own weak session
 * reference, callback and delay. `onExecute` reads an integer duration from the request and stores
 * it in `delayMillis`. It then either runs the ready callback at once or hands it to the session
 * to call later. The callback posts an empty-result completion to the main looper after
 * `delayMillis`. A collected session, a null request or a negative duration makes the task abort
 * instead.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.callback.ReadyCallback;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DelayedCallbackHandler extends CallbackTask<JSONObject, JSONObject> {

    public static void register(NetworkClient serviceClient, AdSession adSession, AdModel config) {

        // One new handler per call keeps `readyCallback` and `delayMillis` per call, so concurrent
        // requests cannot overwrite each other's delay.
        TaskFactory factory = new TaskFactory() {
            @Override
            public CallbackTask create() {
                return new DelayedCallbackHandler(adSession, config);
            }
        };

        serviceClient.addHandlerFactory(
                decrypt_string.decrypt(new int[]{38643, 129, 150, 130, 134, 150, 128, 135, 165,
                        154, 151, 150, 156, 183, 150, 159, 146, 138, 176, 146, 159, 159, 145, 146,
                        144, 152}), factory);
    }

    /**
     * Held in a field so the callback stays reachable for the life of the task after it is handed
     * to the session.
     */
    private ReadyCallback readyCallback;

    private WeakReference<AdSession> adRef;

    private AdModel config;

    /**
     * 延迟毫秒数
     */
    private long delayMillis;

    public DelayedCallbackHandler(AdSession adSession, AdModel config) {
        adRef = new WeakReference<>(adSession);
        this.config = config;
    }

    @Override
    protected void onExecute(JSONObject jsonObject, RequestContext ctx) throws Exception {
        // Resolved once into a local, so every step below works on the same session object.
        AdSession session = adRef.get();
        if (session != null && jsonObject != null) {
            readyCallback = new ReadyCallback() {
                @Override
                public void onReady() {
                    String tag = decrypt_string.decrypt(
                            new int[]{25889, 83, 69, 77, 1}) + DelayedCallbackHandler.this.delayMillis;
                    LogUtils.d(decrypt_string.decrypt(
                            new int[]{2080, 82, 69, 81, 85, 69, 83, 84, 118, 73, 68, 69, 79, 100,
                                    69, 76, 65, 89}), tag);
                    // The completion is always delivered on the main thread, whatever thread calls
                    // `onReady`.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject result = new JSONObject();
                                DelayedCallbackHandler.this.complete(result);
                            } catch (Exception e) {
                                // A failure in `complete` is logged with its message and not
                                // rethrown, so it never escapes into the main looper.
                                String message = e.getMessage();
                                LogUtils.e(decrypt_string.decrypt(new int[]{47405, 95, 72, 92, 88,
                                        72, 94, 89, 123, 68, 73, 72, 66, 105, 72, 65, 76, 84}),
                                        message);
                            }
                        }
                    }, DelayedCallbackHandler.this.delayMillis);
                }
            };
            // A missing duration defaults to -1. A negative value schedules nothing, and the task
            // aborts. For example, a duration of 500 completes 500 ms
            // after the session is ready.
            int duration = jsonObject.optInt(
                    decrypt_string.decrypt(new int[]{4632, 124, 125, 116, 121, 97}), -1);
            // Logs the parsed duration, including the -1 that stands for a missing key.
            String tag = decrypt_string.decrypt(
                    new int[]{35346, 118, 119, 126, 115, 107, 50})
                    + duration;
            LogUtils.d(decrypt_string.decrypt(
                    new int[]{13898, 56, 47, 59, 63, 47, 57, 62, 28, 35, 46, 47, 37, 14, 47, 38, 43,
                            51}), tag);
            // Zero is accepted: a duration of 0 posts the completion with no delay once the
            // session is ready.
            if (duration >= 0) {
                delayMillis = duration;
                // Run at once when the session is already ready, otherwise wait for it.
                if (session.getStatus() == null
                        || !session.getStatus().isReady()) {
                    // A null status counts as not ready, so the callback waits on the session
                    // rather than firing at once.
                    session.addReadyCallback(readyCallback);
                } else {
                    readyCallback.onReady();
                }
            } else {
                // A negative duration, for example the default -1, aborts without registering the
                // callback, so `complete` is never called.
                abort();
            }
        } else {
            abort();
        }
    }

    /**
     * Cancelling does nothing here, so a callback already given to the session or a completion
     * already posted will still run.
     */
    @Override
    public void onCancel() {

    }
}
