/*
 * Passes a bridge request's JSON to the ad session as an asynchronous task. `register` adds a
 * factory, so each call gets its own handler with a weak reference to the session. `onExecute`
 * aborts when the session has been collected; otherwise it hands the request to `forwardMessage`.
 * On that path the handler calls neither `complete` nor `abort` itself.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ForwardToAdHandler extends CallbackTask<JSONObject, JSONObject> {

    public static void register(NetworkClient serviceClient, AdSession adSession) {

        TaskFactory factory = new TaskFactory() {
            @Override
            public CallbackTask create() {
                return new ForwardToAdHandler(adSession);
            }
        };

        serviceClient.addHandlerFactory(
                decrypt_string.decrypt(new int[]{8634, 212, 223, 205, 249, 214, 211, 217, 209, 255,
                        204, 223, 212, 206}), factory);
    }

    /**
     * Weak, so a pending bridge call never keeps the session alive.
     */
    private WeakReference<AdSession> adRef;

    public ForwardToAdHandler(AdSession adSession) {
        adRef = new WeakReference<>(adSession);
    }

    @Override
    protected void onExecute(JSONObject jsonObject, RequestContext ctx) throws Exception {
        AdSession session = adRef.get();
        if (session == null) {
            abort();
            return;
        }
        // The request goes through without a null check, so a null request body reaches the
        // session as null.
        session.forwardMessage(jsonObject);
    }

    /**
     * Cancelling does nothing; a message already forwarded is not recalled.
     */
    @Override
    public void onCancel() {

    }
}
