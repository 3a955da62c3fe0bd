/*
 * Lets the bridge switch whether the web view blocks touch events, and reports whether the switch
 * happened. handle reads a boolean that defaults to false and passes it to setIsPreventTouchEvent
 * on the weakly held SSWebView. The reply holds one boolean: true when the view was still alive
 * and the setter ran, false when the view is gone or anything threw.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.SyncTask;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestContext;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TouchPreventHandler extends SyncTask<JSONObject,JSONObject> {
    /**
     * Weak so that the registered handler does not keep the web view alive.
     */
    private WeakReference<SSWebView> webViewRef;
    public static void register(NetworkClient netClient,SSWebView webView) {
        netClient.addHandler(decrypt_string.decrypt(new int[]{17380, 148, 150, 129, 146, 129, 138, 144, 176, 139, 145, 135, 140, 161, 146, 129, 138, 144}),new TouchPreventHandler(webView));
    }
    public TouchPreventHandler(SSWebView webView) {
        webViewRef = new WeakReference<>(webView);
    }
    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        final String resultKey = decrypt_string.decrypt(new int[]{15119, 124, 122, 108, 108, 106, 124, 124});
        final JSONObject result = new JSONObject();
        // Catching Throwable turns any failure, such as null params, into a false result instead
        // of an error.
        try {
            boolean enable = params.optBoolean(decrypt_string.decrypt(new int[]{12087, 94, 68, 103, 69, 82, 65, 82, 89, 67}), false);
            SSWebView webView = webViewRef.get();
            if (webView != null) {
                webView.setIsPreventTouchEvent(enable);
                result.put(resultKey, true);
            }else{
                result.put(resultKey,false);
            }
        }catch (Throwable e){
            result.put(resultKey,false);
        }
        return result;
    }
}
