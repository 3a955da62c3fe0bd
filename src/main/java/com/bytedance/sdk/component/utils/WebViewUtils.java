package com.bytedance.sdk.component.utils;

import android.webkit.WebView;

/**
 * Loads a url or script into a WebView.
 */
public class WebViewUtils {

    public static void load(WebView webView, String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    /** Runs the script in the page. */
    public static void injectScript(WebView webView, String script) {
        if (webView != null && script != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
