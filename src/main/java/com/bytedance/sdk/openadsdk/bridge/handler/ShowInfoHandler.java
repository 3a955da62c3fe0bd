/*
 * Opens an info view for the current ad when called over the bridge. register adds a factory, so
 * the client builds fresh handlers, each with a weak reference to the session. onExecute passes
 * the session's whole ad model, with the request's context, to DelegateLauncher.openShowInfo.
 */
package com.bytedance.sdk.openadsdk.bridge.handler;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShowInfoHandler extends CallbackTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> hostRef;

    public ShowInfoHandler(AdSession adSession) {
        hostRef = new WeakReference<>(adSession);
    }

    public static void register(NetworkClient client, AdSession adSession) {
        CallbackTask.TaskFactory factory = new CallbackTask.TaskFactory() {
            @Override
            public CallbackTask create() {
                return new ShowInfoHandler(adSession);
            }
        };
        client.addHandlerFactory(decrypt_string.decrypt(new int[]{13970, 253, 226, 247, 252, 194, 224, 251, 228, 243, 241, 235}), factory);
    }

    @Override
    protected void onExecute(JSONObject data, RequestContext context) throws Exception {
        // Each missing link (reference, session or ad model) ends the call silently; the request
        // data is never read.
        if (hostRef == null) {
            return;
        }
        AdSession session = hostRef.get();
        if (session == null) {
            return;
        }
        AdModel model = session.getAdModel();
        if (model == null) {
            return;
        }

        DelegateLauncher.openShowInfo(context.getContext(), model);

    }

    /**
     * Cancel has nothing to undo, because onExecute keeps no state.
     */
    @Override
    public void onCancel() {

    }
}
