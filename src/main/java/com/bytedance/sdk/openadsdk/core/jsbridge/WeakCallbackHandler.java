/*
 * Answers a bridge call with information from an AdSession that it holds only weakly, so a
 * registered handler does not keep the session alive. Once the session has been collected, each
 * call gets back an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WeakCallbackHandler extends SyncTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> callbackRef;

    public static void register(NetworkClient networkClient, AdSession adSession) {
        networkClient.addHandler(decrypt_string.decrypt(new int[]{1848, 81, 75, 104, 74, 93, 104, 84, 89, 65, 89, 90, 84, 93}), new WeakCallbackHandler(adSession));
    }


    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        JSONObject result = new JSONObject();
        // get() is read again below, and the session can be collected between the two reads. That
        // is why the second value is also null-checked.
        if (!(callbackRef == null || callbackRef.get() == null)) {
            AdSession adSession = callbackRef.get();
            if (adSession != null) {
                // appendInfo fills the fresh result object, and that object is what the page
                // receives.
                adSession.appendInfo(result);
            }
        }
        return result;
    }

    public WeakCallbackHandler(AdSession adSession) {
        this.callbackRef = new WeakReference<>(adSession);
    }
}
