/*
 * Reports whether tag upload can run for a web view and, when it can, applies the SDK's web view
 * config to it. `register` builds one handler with the web view and a session id; `handle` logs
 * and returns `buildStatus`. `buildStatus` reads the tag-upload setting for the app context and
 * writes a code and a state string. The code is -1 with one state when upload is disabled or no
 * web view is held, and 0 with another state when `setConfig` is called.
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

public class WebViewInfoHandler extends SyncTask<JSONObject, JSONObject> {

    public static void register(NetworkClient networkClient, SSWebView webView, String sessionId) {
        WebViewInfoHandler handler = new WebViewInfoHandler(webView, sessionId);
        networkClient.addHandler(decrypt_string.decrypt(
                new int[]{52649, 218, 221, 200, 219, 221, 246, 221, 222, 192, 218, 221, 246, 198,
                        203, 218, 204, 219, 223, 204, 219}), handler);
    }

    private SSWebView webView;

    private String sessionId;

    public WebViewInfoHandler(SSWebView webView, String sessionId) {
        this.webView = webView;
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext ctx) throws Exception {
        LogUtils.d(decrypt_string.decrypt(
                new int[]{41146, 251, 222, 222, 238, 205, 211, 201, 206, 247, 223, 206, 210, 213,
                222}),
                decrypt_string.decrypt(
                        new int[]{33387, 42, 15, 15, 63, 28, 2, 24, 31, 38, 14, 31, 3, 4, 15, 75,
                                2, 5, 29, 4, 0, 14}));
        JSONObject result = buildStatus();

        return result;
    }

    /**
     * Public, so it can be called without going through the bridge; each call builds a new object.
     */
    public JSONObject buildStatus() {
        JSONObject result = new JSONObject();
        try {
            // Read on every call, so a change to the setting shows up on the next call without
            // re-registering.
            boolean tagUpload = SdkSettings.getInstance().isTagUploadEnabled(AppContext.getContext());
            String stateKey = decrypt_string.decrypt(
                    new int[]{37418, 73, 69, 78, 79, 103, 89, 77});
            String codeKey = decrypt_string.decrypt(
                    new int[]{43272, 107, 103, 108, 109});
            // Either condition alone picks the -1 branch; for example, upload enabled with a null
            // web view still gives -1.
            if (!tagUpload || webView == null) {
                result.put(codeKey, -1);
                result.put(stateKey, decrypt_string.decrypt(
                        new int[]{473, 172, 183, 184, 175, 184, 176, 181, 184, 187, 181, 188}));
            } else {
                // Code and state are written before `setConfig`, so if `setConfig` throws, the
                // reply still reports 0.
                result.put(codeKey, 0);
                result.put(stateKey, decrypt_string.decrypt(new int[]{64730, 169, 175, 185,
                        185, 191, 169, 169}));
                webView.setConfig(2, SdkSettings.getInstance().getWebViewConfig());
            }
        } catch (Throwable th) {
        }
        // Any throwable is swallowed. If reading the setting fails before any put, the caller gets
        // an empty object with neither key.
        return result;
    }
}
