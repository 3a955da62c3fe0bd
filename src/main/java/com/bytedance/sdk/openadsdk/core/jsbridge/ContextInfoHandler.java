/*
 * Returns context information about an ad session to a bridge caller, ignoring the request body.
 * When a session is present its own getContextInfo result is passed back unchanged. With no
 * session, buildInfo builds a fixed error object instead.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextInfoHandler extends SyncTask<JSONObject, JSONObject> {
    /**
     * Held strongly, unlike the weakly held sessions elsewhere, so this handler keeps the session
     * reachable while it is registered.
     */
    private AdSession controller;

    public static void register(NetworkClient jsBridge, AdSession controller) {
        ContextInfoHandler handler = new ContextInfoHandler(controller);
        jsBridge.addHandler(decrypt_string.decrypt(new int[]{
                10362,41,18,21,13,47,29,31,20,62,21,13,20,22,21,27,30,62,19,27,22,21,29}
        ), handler);
    }

    @Override
    public JSONObject handle(JSONObject message, RequestContext requestContext) throws Exception {
        // The message and context are not read, so every call gets the same answer for a given
        // controller.
        return buildInfo();
    }

    public ContextInfoHandler(AdSession controller) {
        this.controller = controller;
    }

    public JSONObject buildInfo() {
        JSONObject result = new JSONObject();
        if (controller == null) {
            // 无会话时返回错误码 -1 及错误信息
            try {
                result.put(decrypt_string.decrypt(new int[]{
                        6695,68,72,67,66}
                ), -1);
                result.put(decrypt_string.decrypt(new int[]{
                        19030,53,57,50,51,27,37,49}
                ), decrypt_string.decrypt(new int[]{
                        60565,223,230,218,247,255,240,246,225,181,252,230,181,251,224,249,249}
                ));
            } catch (JSONException e) {
                // The JSONException is rethrown unchecked, so buildInfo can be called without
                // declaring a checked exception.
                throw new RuntimeException(e);
            }

            return result;
        }

        return controller.getContextInfo();
    }
}
