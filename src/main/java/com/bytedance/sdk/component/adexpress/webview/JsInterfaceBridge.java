package com.bytedance.sdk.component.adexpress.webview;

import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.bridge.WebViewBridge;

/**
 * Stands between a WebView and its JS bridge so that the bridge can be swapped or dropped while
 * the WebView keeps the same interface object.
 */
public class JsInterfaceBridge {

    private volatile WebViewBridge bridge;

    public JsInterfaceBridge(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    public void setBridge(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void invokeMethod(String json) {
        WebViewBridge current = bridge;
        if (current != null) {
            current.invokeMethod(json);
        }
    }
}
