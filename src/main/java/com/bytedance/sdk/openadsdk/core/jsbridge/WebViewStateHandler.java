/*
 * Lets the page ask the SDK to apply its web view configuration to the bound web view. buildStatus
 * refuses with code -1 when the SDK setting is off or no web view was given. Otherwise it writes
 * code 0 with a success message before applying the configuration. handle only logs and delegates,
 * so the parameters sent by the page are not read.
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

public class WebViewStateHandler extends SyncTask<JSONObject, JSONObject> {


    private SSWebView webView;
    private String action;


    public static void register(NetworkClient networkClient, SSWebView webView, String action) {
        networkClient.addHandler(decrypt_string.decrypt(new int[]{30854, 245, 242, 231, 244, 242, 217, 241, 233, 228, 228, 234, 227, 217, 233, 228, 245, 227, 244, 240, 227, 244}), new WebViewStateHandler(webView, action));
    }

    public WebViewStateHandler(SSWebView webView, String action) {
        this.webView = webView;
        this.action = action;
    }


    /**
     * A new object is built on every call, and nothing is cached between requests.
     */
    public JSONObject buildStatus() {
        JSONObject result = new JSONObject();
        try {
            // The SDK setting is checked at call time, so the same handler can refuse one request
            // and accept a later one.
            if (!SdkSettings.getInstance().isEnabled(AppContext.getContext()) || this.webView == null) {
                result.put(decrypt_string.decrypt(new int[]{34239, 220, 208, 219, 218}), -1);
                String failMessage = decrypt_string.decrypt(new int[]{23466, 223, 196, 203, 220, 203, 195, 198, 203, 200, 198, 207});
                result.put(decrypt_string.decrypt(new int[]{58341, 134, 138, 129, 128, 168, 150, 130}), failMessage);
            } else {
                result.put(decrypt_string.decrypt(new int[]{34239, 220, 208, 219, 218}), 0);
                String successMessage = decrypt_string.decrypt(new int[]{6184, 91, 93, 75, 75, 77, 91, 91});
                result.put(decrypt_string.decrypt(new int[]{58341, 134, 138, 129, 128, 168, 150, 130}), successMessage);
                // The configuration is fetched from SdkSettings at call time. A throw here is
                // swallowed after the status is written, so the page still sees code 0.
                this.webView.applyConfig(1, SdkSettings.getInstance().getWebViewConfig());
            }
        } catch (Throwable t) {
            // failures leave the result as built so far
        }
        return result;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        LogUtils.debug(decrypt_string.decrypt(new int[]{15204, 37, 0, 0, 51, 11, 6, 6, 8, 1, 41, 1, 16, 12, 11, 0}), decrypt_string.decrypt(new int[]{41805, 12, 41, 41, 26, 34, 47, 47, 33, 40, 0, 40, 57, 37, 34, 41, 109, 36, 35, 59, 34, 38, 40}));
        return buildStatus();
    }
}
