/*
 * Registers a synchronous bridge handler that closes the ad session when called. register builds
 * one handler that holds a weak reference to the session and adds it to the client under a fixed
 * name. handle then calls close on the session if the session is still reachable, and returns an
 * empty JSON object on every path that completes.
 */
package com.bytedance.sdk.openadsdk.bridge.handler;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Closure Handler
 */
public class CloseHandler extends SyncTask<JSONObject, JSONObject> {

    /**
     * Weak, so the handler held by the client does not keep the session alive; once the session is
     * collected, handle does nothing.
     */
    private WeakReference<AdSession> hostRef;


    public static void register(NetworkClient client, AdSession adSession) {
        CloseHandler closeHandler = new CloseHandler(adSession);
        client.addHandler(decrypt_string.decrypt(new int[]{44565, 103, 112, 98, 116, 103, 113, 69, 121, 116, 108, 84, 114, 116, 124, 123}), closeHandler);
    }

    /**
     * Closure events.
     *
     * @param data    json data
     * @param context request context
     */
    @Override
    public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
        JSONObject json = new JSONObject();
        if (hostRef == null || hostRef.get() == null) {
            return json;
        }
        AdSession session = hostRef.get();
        if (session == null) {
            return json;
        }
        session.close();
        return json;
    }

    public CloseHandler(AdSession host) {
        hostRef = new WeakReference<>(host);
    }

}
