/*
 * Passes a result reported through the bridge on to a UgenoBridge listener given at registration.
 * handle hands the parameters to dispatchResult and always returns a new empty JSON object.
 * dispatchResult treats code 200 as success and calls onSuccess. Any other code, including 0 when
 * the key is missing, goes to onFailure along with a message string.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoBridge;
import com.common.decrypt_string;

import org.json.JSONObject;

public class UgenoResultHandler extends SyncTask<JSONObject, JSONObject> {

    private UgenoBridge resultListener;

    public static void register(NetworkClient netClient, UgenoBridge resultListener) {
        UgenoResultHandler listener = new UgenoResultHandler(resultListener);
        final String methodName = decrypt_string.decrypt(new int[]{8915, 129, 182, 189, 183, 134, 180, 182, 189, 151, 188, 164, 189, 191, 188, 178, 183, 151, 186, 178, 191, 188, 180, 128, 167, 178, 167, 182});
        netClient.addHandler(methodName, listener);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        dispatchResult(params);
        return emptyResponse();
    }

    private void dispatchResult(JSONObject params) {

        // With null parameters or no listener, the result is dropped and the caller still gets an
        // empty reply.
        if (params == null || resultListener == null) {
            return;
        }
        int code = params.optInt(decrypt_string.decrypt(new int[]{42641, 242, 254, 245, 244}));
        if (code == 200) {
            resultListener.onSuccess();
        } else {
            // optString gives an empty string when the message key is missing, so onFailure gets
            // an empty message rather than null.
            String msg = params.optString(decrypt_string.decrypt(new int[]{21925, 192, 215, 215, 202, 215, 232, 214, 194}));
            resultListener.onFailure(code, msg);
        }
    }

    public UgenoResultHandler(UgenoBridge resultListener) {
        this.resultListener = resultListener;
    }


    public JSONObject emptyResponse() {
        return new JSONObject();
    }

}
