/*
 * Serves a JSON object fixed at registration back to bridge callers, filtered by the request
 * parameters. One shared handler is registered under a name from decrypt_string.decrypt. Each
 * handle call passes the stored data and the caller's parameters to
 * ExpressJsonBuilder.filterByKeys and returns what that builds.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.nativeexpress.webresource.ExpressJsonBuilder;
import com.common.decrypt_string;

import org.json.JSONObject;

public class NativeExpressHandler extends SyncTask<JSONObject, JSONObject> {

    /**
     * Set once at registration and read on every call, so every request sees the same instance.
     */
    private JSONObject data;

    public NativeExpressHandler(JSONObject data) {
        this.data = data;
    }

    public static void register(NetworkClient netClient, JSONObject data) {
        NativeExpressHandler expressHandler = new NativeExpressHandler(data);
        final String methodName = decrypt_string.decrypt(new int[]{37626, 157, 159, 142, 190, 155, 142, 155});
        netClient.addHandler(methodName, expressHandler);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        return ExpressJsonBuilder.filterByKeys(data, params);
    }
}
