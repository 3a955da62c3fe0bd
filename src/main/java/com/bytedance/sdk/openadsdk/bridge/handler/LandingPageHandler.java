/*
 * Opens the ad's landing page in response to a bridge call. register adds a factory to the client,
 * so the client creates handlers from it rather than reusing one instance; each handler holds a
 * weak reference to the same session. onExecute logs the request data when debug mode is on. It
 * then takes the landing URL from the session's ad model and passes it, with the request's
 * context, to DelegateLauncher.
 */
package com.bytedance.sdk.openadsdk.bridge.handler;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LandingPageHandler extends CallbackTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> hostRef;

    public static void register(NetworkClient client, AdSession adSession) {
        CallbackTask.TaskFactory factory = new CallbackTask.TaskFactory() {
            @Override
            public CallbackTask create() {
                return new LandingPageHandler(adSession);
            }
        };
        client.addHandlerFactory(decrypt_string.decrypt(new int[]{65291, 106, 111, 66, 101, 109, 100, 79, 98, 106, 103, 100, 108}), factory);
    }

    public LandingPageHandler(AdSession adSession) {
        hostRef = new WeakReference<>(adSession);
    }

    @Override
    protected void onExecute(JSONObject data, RequestContext context) throws Exception {

        // Logs only in debug mode; a null data is replaced by a fixed string rather than
        // dereferenced.
        if (SdkSettings.getInstance().isDebug()) {
            String message = decrypt_string.decrypt(new int[]{9378, 249, 232, 241, 224, 143, 240, 231, 243, 255, 130, 212, 199, 208, 209, 203, 205, 204, 152, 130, 145, 130, 198, 195, 214, 195, 159}) + (data == null ? decrypt_string.decrypt(new int[]{21964}) : data.toString());
            LogUtils.debug(decrypt_string.decrypt(new int[]{17782, 37, 30, 25, 1, 55, 18, 63, 24, 16, 25, 50, 31, 23, 26, 25, 17, 59, 19, 2, 30, 25, 18}), message);
        }

        // If the session was collected or has no ad model, the call returns quietly without
        // opening anything and without calling abort.
        AdSession session = hostRef.get();
        if (session == null) {
            return;
        }
        AdModel model = session.getAdModel();
        if (model == null) {
            return;
        }

        DelegateLauncher.openLandingPage(context.getContext(), model.getLandingUrl());
    }

    /**
     * Nothing to release on cancel, since onExecute holds no resources beyond the weak reference.
     */
    @Override
    public void onCancel() {

    }
}
