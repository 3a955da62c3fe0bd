package com.bytedance.sdk.component.adexpress.webview;

import android.webkit.JavascriptInterface;

/**
 * The object a pooled WebView exposes to its page; it forwards to the callback of the ad now
 * using the WebView, and drops messages while none is bound.
 */
public class JsBridge {

    private volatile WebViewCallback callback;

    public JsBridge(WebViewCallback callback) {
        this.callback = callback;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void invokeMethod(String json) {
        WebViewCallback current = callback;
        if (current != null) {
            current.invokeMethod(json);
        }
    }
}
