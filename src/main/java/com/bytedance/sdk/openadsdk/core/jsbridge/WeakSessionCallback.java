/*
 * Registers a factory that makes a new callback task for each bridge call. Each task holds the
 * session only through a weak reference, so a pending task does not keep the session reachable.
 * When run, the task asks the session to trigger its callback if the session still exists.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallbackTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WeakSessionCallback extends CallbackTask<JSONObject, JSONObject> {
    private WeakReference<AdSession> adSessionRef;

    public static void register(NetworkClient client, final AdSession adSession) {
        client.addTaskFactory(decrypt_string.decrypt(new int[]{53185, 168, 172, 172, 164, 179, 178, 168, 183, 164, 151, 168, 165, 164, 174, 145, 160, 166, 164, 131, 160, 162, 170}), new CallbackTask.TaskFactory() {
            @Override
            public CallbackTask create() {
                return new WeakSessionCallback(adSession);
            }
        });
    }

    @Override
    public void onCancel() {
    }

    public WeakSessionCallback(AdSession adSession) {
        this.adSessionRef = new WeakReference<>(adSession);
    }

    /**
     * If the session has already been collected, the outer check fails and nothing runs, and abort
     * is not called either. abort is reached only if the reference clears between the two get
     * calls.
     */
    @Override
    protected void onExecute(JSONObject params, RequestContext requestContext) throws Exception {
        WeakReference<AdSession> weakReference = this.adSessionRef;
        if (weakReference != null && weakReference.get() != null) {
            AdSession adSession = this.adSessionRef.get();
            if (adSession == null) {
                abort();
            } else {
                adSession.triggerCallback();
            }
        }
    }
}
