package com.bytedance.sdk.component.webview;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * The web view a JS bridge is attached to: it exposes the bridge object to the page and runs the
 * replies as script.
 */
public interface WebViewHost {

    View getView();

    View getWebView();

    String getUrl();

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void loadUrl(String url);
}
