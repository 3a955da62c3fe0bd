/*
 * Runs the ad session's primary or secondary action when the bridge asks for it. register installs
 * a factory under a name from decrypt_string.decrypt, so the bridge builds a new ActionHandler for
 * each call. onExecute reads an integer from the parameters to choose which AdSession method runs.
 * The session is held through a WeakReference, so a handler that outlives its session aborts
 * instead of acting. Only the values 1 and 2 do anything; any other value, or null parameters,
 * returns without calling complete or abort.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ActionHandler extends CallbackTask<JSONObject, JSONObject> {

    /**
     * Weak so that a queued bridge task does not keep the session alive; a cleared reference makes
     * onExecute abort.
     */
    private WeakReference<AdSession> controllerRef;

    public ActionHandler(AdSession adSession) {
        controllerRef = new WeakReference<>(adSession);
    }

    public static void register(NetworkClient netClient, final AdSession adSession) {
        // Every call gets its own handler from this factory, and all of them share the one session
        // captured here.
        CallbackTask.TaskFactory aFactory = new CallbackTask.TaskFactory() {
            @Override
            public CallbackTask create() {
                return new ActionHandler(adSession);
            }
        };
        final String methodName = decrypt_string.decrypt(new int[]{59128, 139, 144, 151, 143, 185, 136, 136, 188, 157, 140, 153, 145, 148, 183, 138, 168, 138, 145, 142, 153, 155, 129, 188, 145, 153, 148, 151, 159});
        netClient.addHandlerFactory(methodName, aFactory);
    }

    @Override
    protected void onExecute(JSONObject params, RequestContext ctx) throws Exception {
        final String tag = decrypt_string.decrypt(new int[]{8111, 252, 199, 192, 216, 238, 223, 223, 235, 202, 219, 206, 198, 195, 224, 221, 255, 221, 198, 217, 206, 204, 214, 235, 198, 206, 195, 192, 200, 226, 202, 219, 199, 192, 203});
        // The parameter dump is only logged while SDK debug mode is on.
        if (SdkSettings.getInstance().isDebugEnabled()) {
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{6105, 130, 147, 138, 155, 244, 139, 156, 136, 132, 249, 175, 188, 171, 170, 176, 182, 183, 227, 249, 234, 249, 189, 184, 173, 184, 228}) + (params != null ? params.toString() : decrypt_string.decrypt(new int[]{48026})));
        }
        if (controllerRef == null) {
            return;
        }
        AdSession adSession = controllerRef.get();
        // The session has been collected, so the call is aborted instead of acted on.
        if (adSession == null) {
            abort();
            return;
        }
        if (params == null) {
            return;
        }
        // optInt gives 0 when the key is missing or not numeric, and 0 matches neither branch, so
        // such a call does nothing.
        final int type = params.optInt(decrypt_string.decrypt(new int[]{37184, 51, 40, 47, 55, 31, 36, 41, 33, 44, 47, 39, 31, 51, 52, 57, 44, 37}));
        if(type == 1) {
            adSession.onPrimaryAction();
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{64235, 184, 131, 132, 156, 170, 155, 155, 175, 142, 159, 138, 130, 135, 164, 153, 187, 153, 130, 157, 138, 136, 146, 175, 130, 138, 135, 132, 140, 166, 142, 159, 131, 132, 143, 203, 152, 131, 132, 156, 170, 155, 155, 175, 142, 159, 138, 130, 135, 175, 130, 138, 135, 132, 140, 203}));
        }else if(type == 2) {
            adSession.onSecondaryAction();
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{54079, 108, 87, 80, 72, 126, 79, 79, 123, 90, 75, 94, 86, 83, 112, 77, 111, 77, 86, 73, 94, 92, 70, 123, 86, 94, 83, 80, 88, 114, 90, 75, 87, 80, 91, 31, 76, 87, 80, 72, 126, 79, 79, 111, 77, 86, 73, 94, 92, 70, 123, 86, 94, 83, 80, 88, 31}));
        }
    }

    /**
     * Nothing is released on cancel; the weak reference is left as it is.
     */
    @Override
    public void onCancel() {
    }
}
