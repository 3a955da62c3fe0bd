/*
 * Answers one bridge action with a JSON status that says whether the SDK is enabled and a web view
 * is attached. handle logs the call and delegates to buildStatus. buildStatus writes code 0 with a
 * success string and notifies the web view, or code -1 with another fixed message. Settings are
 * read on every call, so the answer follows their current state.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewStatusHandler extends SyncTask<JSONObject, JSONObject> {
    private SSWebView webView;
    private String callbackKey;

    public static void register(NetworkClient client, SSWebView webView, String callbackKey) {
        WebViewStatusHandler handler = new WebViewStatusHandler(webView, callbackKey);
        client.addHandler(decrypt_string.decrypt(new int[]{8175, 140, 131, 128, 156, 138, 176, 155, 152, 134, 156, 155, 176, 128, 141, 156, 138, 157, 153, 138, 157}), handler);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        LogUtils.log(decrypt_string.decrypt(new int[]{29102, 252, 203, 195, 193, 216, 203, 250, 217, 199, 221, 218, 227, 203, 218, 198, 193, 202}), decrypt_string.decrypt(new int[]{58416, 98, 85, 93, 95, 70, 85, 100, 71, 89, 67, 68, 125, 85, 68, 88, 95, 84, 16, 89, 94, 70, 95, 91, 85}));
        return buildStatus();
    }

    public WebViewStatusHandler(SSWebView webView, String callbackKey) {
        this.webView = webView;
        this.callbackKey = callbackKey;
    }

    /**
     * Builds a new JSONObject on each call. The enabled check comes first, so a disabled SDK
     * reports -1 even when a web view exists. onStatusChecked is called only on the success path.
     */
    public JSONObject buildStatus() {
        JSONObject target;
        String message;
        JSONObject status = new JSONObject();
        try {
            boolean enabled = SdkSettings.getInstance().isEnabled(AppContext.getContext());
            String resultKey = decrypt_string.decrypt(new int[]{64860, 63, 51, 56, 57, 17, 47, 59});
            String codeKey = decrypt_string.decrypt(new int[]{60857, 218, 214, 221, 220});
            if (!enabled) {
                // JSONObject.put returns the same object, so target is status itself and the
                // message is written into the returned result.
                target = status.put(codeKey, -1);
            } else if (this.webView != null) {
                status.put(codeKey, 0);
                status.put(resultKey, decrypt_string.decrypt(new int[]{10294, 69, 67, 85, 85, 83, 69, 69}));
                this.webView.onStatusChecked();
                return status;
            } else {
                target = status.put(codeKey, -1);
            }
            message = decrypt_string.decrypt(new int[]{10338, 23, 12, 3, 20, 3, 11, 14, 3, 0, 14, 7});
            target.put(resultKey, message);
        } catch (Throwable ignored) {
        }
        // If anything above threw, including the settings lookup, the catch block discards the
        // error and this returns status as far as it was filled, possibly empty.
        return status;
    }
}
