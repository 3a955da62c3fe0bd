/*
 * Relays timer updates sent over the bridge to a single listener held statically. register adds a
 * factory that builds handlers through the private constructor. onExecute reads an integer from
 * the request and calls onTick with it, or calls onFinish when the request or the number is
 * missing. setListener must be called before a call arrives, or the update is dropped.
 */
package com.bytedance.sdk.openadsdk.bridge.handler;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class TimerHandler extends CallbackTask<JSONObject, JSONObject> {

    /**
     * Static, so one listener serves all handler instances; weak, so the caller must keep its own
     * strong reference or the callbacks stop.
     */
    private static WeakReference<TimerListener> listenerRef;

    public interface TimerListener {

        void onFinish();

        void onTick(int time);
    }

    private WeakReference<AdSession> hostRef;

    private TimerHandler(AdSession adSession) {
        hostRef = new WeakReference<>(adSession);
    }

    public static void register(NetworkClient client, AdSession adSession) {
        CallbackTask.TaskFactory factory = new CallbackTask.TaskFactory() {
            @Override
            public CallbackTask create() {
                return new TimerHandler(adSession);
            }
        };
        client.addHandlerFactory(decrypt_string.decrypt(new int[]{9256, 71, 70, 107, 68, 65, 75, 67, 106, 90, 71, 95, 91, 77, 107, 68, 71, 91, 77, 107, 73, 68, 68, 74, 73, 75, 67}), factory);
    }

    @Override
    protected void onExecute(JSONObject data, RequestContext context) throws Exception {
        TimerListener timerListener = null;
        if (listenerRef != null) {
            timerListener = listenerRef.get();
        }
        if (hostRef == null || data == null) {
            if (timerListener != null) {
                timerListener.onFinish();
            }
        } else {
            // Integer.MIN_VALUE marks a missing or non-numeric value, so a request that sends that
            // exact number is also treated as finished.
            int period = data.optInt(decrypt_string.decrypt(new int[]{6216, 58, 45, 37, 41, 33, 38, 28, 33, 37, 45}), Integer.MIN_VALUE);
            if (period == Integer.MIN_VALUE) {
                if (timerListener != null) {
                    timerListener.onFinish();
                }
            } else {
                if (timerListener != null) {
                    timerListener.onTick(period);
                }
            }
        }
    }

    @Override
    public void onCancel() {

    }

    public static void setListener(TimerListener l) {
        listenerRef = new WeakReference<>(l);
    }

}
