package com.bytedance.sdk.component.adexpress.webview;

/**
 * Receives the messages a pooled WebView's page posts to native code.
 */
public interface WebViewCallback {

    void invokeMethod(String json);
}
