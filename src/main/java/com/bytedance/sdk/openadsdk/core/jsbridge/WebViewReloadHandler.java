/*
 * Lets the page ask for its own web view to be reloaded. handle logs the request and calls
 * buildStatus. buildStatus checks the SDK setting and that a web view was given, writes a code and
 * a message into the result, and only then reloads. Code -1 means the reload was refused and 0
 * means it was started.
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

public class WebViewReloadHandler extends SyncTask<JSONObject, JSONObject> {

    private SSWebView webView;
    private String pageUrl;


    public static void register(NetworkClient networkClient, SSWebView webView, String pageUrl) {
        networkClient.addHandler(decrypt_string.decrypt(new int[]{25362, 113, 126, 125, 97, 119, 77, 101, 125, 112, 112, 126, 119, 77, 125, 112, 97, 119, 96, 100, 119, 96}), new WebViewReloadHandler(webView, pageUrl));
    }

    public WebViewReloadHandler(SSWebView webView, String pageUrl) {
        this.webView = webView;
        this.pageUrl = pageUrl;
    }

    /**
     * Public, so it can also be called directly. Both branches use the same two keys and differ
     * only in their values.
     */
    public JSONObject buildStatus() {
        JSONObject result = new JSONObject();
        try {
            // The SDK setting is read through the app-wide context on every call, not once at
            // registration, so a change takes effect on the next request.
            if (!SdkSettings.getInstance().isEnabled(AppContext.getContext()) || this.webView == null) {
                result.put(decrypt_string.decrypt(new int[]{45459, 240, 252, 247, 246}), -1);
                String failMessage = decrypt_string.decrypt(new int[]{43127, 2, 25, 22, 1, 22, 30, 27, 22, 21, 27, 18});
                result.put(decrypt_string.decrypt(new int[]{44523, 136, 132, 143, 142, 166, 152, 140}), failMessage);
            } else {
                result.put(decrypt_string.decrypt(new int[]{45459, 240, 252, 247, 246}), 0);
                String successMessage = decrypt_string.decrypt(new int[]{59109, 150, 144, 134, 134, 128, 150, 150});
                result.put(decrypt_string.decrypt(new int[]{44523, 136, 132, 143, 142, 166, 152, 140}), successMessage);
                // The status is written before this call, so if reload throws, the caller still
                // gets code 0 and the success message.
                this.webView.reload();
            }
        } catch (Throwable t) {
            // failures leave the result as built so far
        }
        return result;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        LogUtils.debug(decrypt_string.decrypt(new int[]{37809, 227, 212, 220, 222, 199, 212, 230, 222, 211, 211, 221, 212, 252, 212, 197, 217, 222, 213}), decrypt_string.decrypt(new int[]{42084, 54, 1, 9, 11, 18, 1, 51, 11, 6, 6, 8, 1, 41, 1, 16, 12, 11, 0, 68, 13, 10, 18, 11, 15, 1}));
        // The page's params are not read. Every request gets the same status logic.
        return buildStatus();
    }
}
