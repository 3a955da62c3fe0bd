/*
 * Closes an AdSession when the page makes this bridge call. It keeps only a weak reference, so a
 * registered handler cannot hold a finished session in memory. The page receives an empty JSON
 * object whether or not a session was still there to close.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WeakCloseHandler extends SyncTask<JSONObject, JSONObject> {

    private WeakReference<AdSession> callbackRef;

    public static void register(NetworkClient networkClient, AdSession adSession) {
        networkClient.addHandler(decrypt_string.decrypt(new int[]{46634, 89, 79, 68, 78, 122, 70, 75, 83, 75, 72, 70, 79, 120, 79, 93, 75, 88, 78}), new WeakCloseHandler(adSession));
    }


    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        JSONObject result = new JSONObject();
        // The referent can be cleared between get() calls, so only the last check guards the value
        // that is actually used.
        if (callbackRef != null) {
            if (this.callbackRef.get() != null) {
                AdSession adSession = callbackRef.get();
                if (adSession != null) {
                    adSession.close();
                }
            }
        }
        return result;
    }

    /**
     * A null session is stored as a weak reference to null, and handle then does nothing.
     */
    public WeakCloseHandler(AdSession adSession) {
        this.callbackRef = new WeakReference<>(adSession);
    }
}
