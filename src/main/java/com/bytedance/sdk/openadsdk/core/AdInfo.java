package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.component.widget.SSWebView;

/** Takes an ad's web view off its page before it is destroyed. */
public final class AdInfo {
    private AdInfo() {
    }

    /** Removes the web view from its parent on the page. */
    public static void detachWebView(Activity activity, SSWebView webView) {
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    /** Stops the page and clears its content and history. */
    public static void clearWebView(SSWebView webView) {
        if (webView != null) {
            webView.resetState();
        }
    }
}
