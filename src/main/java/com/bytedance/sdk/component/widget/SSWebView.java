/*
 * Wraps a single WebView in a frame, and the frame is the host view the JS bridge sees. Bridge
 * calls, loads and settings setters all forward to the inner WebView after a null check, so after
 * release() or destroy() every call does nothing and the getters return null. The WebView is added
 * to fill the frame when it is built, and prepareLoad() adds it back if something took it out. A
 * visibility listener hears the frame's own visibility changes; it is set directly or taken from a
 * web view client that implements it. A scroll listener hears page progress in percent, and a flag
 * lets the frame keep touches from the page.
 */
package com.bytedance.sdk.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.webview.WebViewHost;

/**
 * A frame holding one WebView, so the WebView can be pooled and its settings reset between ads.
 * release() destroys the inner WebView; getWebView() is null afterwards.
 */
public class SSWebView extends FrameLayout implements WebViewHost {

    /** Hears whether the web view is shown; a web view client that is one is told by itself. */
    public interface VisibilityListener {
        void setVisible(boolean visible);
    }

    /** Hears how far the page is scrolled, in percent of what can be scrolled. */
    public interface ScrollListener {
        void onScrollChanged(int progress);
    }

    /**
     * The only WebView this frame holds; null from release() on, which is why every method checks
     * it before use.
     */
    private WebView webView;
    private VisibilityListener visibilityListener;
    private boolean preventTouch;
    private boolean statusChecked;

    public SSWebView(Context context) {
        super(context);
        // Created with the frame's context and laid out to match the frame in both directions, so
        // the page fills whatever size the frame is given.
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public View getView() {
        // Returns the frame rather than the WebView, so the view placed in a layout is the wrapper
        // and the WebView stays its child.
        return this;
    }

    @Override
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(script, callback);
        }
    }

    /**
     * The lint warning is silenced here; the object and name go straight to the WebView, where
     * page script can then reach the object under that name.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }

    /**
     * Puts the inner WebView back into this frame if a reset took it out, before a load.
     */
    public void prepareLoad() {
        // Adding a view that already has a parent throws, so the parent check leaves a WebView
        // that is still in this frame, or in any other parent, where it is.
        if (webView != null && webView.getParent() == null) {
            addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Stops loading and clears the page and its history. */
    public void resetState() {
        if (webView != null) {
            // Stopping first keeps a load still in flight from landing after the reset; the
            // history is then cleared and the blank page replaces the content.
            webView.stopLoading();
            webView.clearHistory();
            webView.loadUrl("about:blank");
        }
    }

    public void release() {
        if (webView != null) {
            // The WebView leaves the frame before it is destroyed, and the field is nulled last so
            // later calls find nothing to forward to; a second call sees null and does nothing.
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    public void setWebViewClient(WebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
        // This check is separate from the WebView null check, so even after release a client that
        // implements VisibilityListener becomes the listener and replaces any earlier one; a later
        // setVisibilityListener call replaces it in turn.
        if (client instanceof VisibilityListener) {
            visibilityListener = (VisibilityListener) client;
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes; comparing with
        // this passes on only the frame's own changes, and INVISIBLE and GONE both count as not
        // visible.
        if (changedView == this && visibilityListener != null) {
            visibilityListener.setVisible(visibility == View.VISIBLE);
        }
    }

    public void setScrollListener(final ScrollListener listener) {
        if (webView == null) {
            return;
        }
        // A null listener removes any scroll callback from the WebView rather than being wrapped.
        if (listener == null) {
            webView.setOnScrollChangeListener(null);
            return;
        }
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scrollable range is the content height scaled to screen pixels minus the
                // visible height. Content 2000 at scale 1.5 in a 1000-pixel view gives 3000 − 1000
                // = 2000, and scrollY 500 then reports 500 × 100 / 2000 = 25.
                int range = (int) (webView.getContentHeight() * webView.getScale()) - webView.getHeight();
                // A page no taller than the view (range zero or less) counts as fully scrolled,
                // 100. Integer division rounds down, and min caps overscroll past the end at 100.
                listener.onScrollChanged(range <= 0 ? 100 : Math.min(100, scrollY * 100 / range));
            }
        });
    }

    /** While set, touches stop at this frame and never reach the page. */
    public void setIsPreventTouchEvent(boolean prevent) {
        preventTouch = prevent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the gesture from the child, so while the flag is set the WebView
        // gets none of it; otherwise the frame's normal interception decides.
        return preventTouch || super.onInterceptTouchEvent(event);
    }

    /** Marks that the page asked for and got its status. */
    public void onStatusChecked() {
        statusChecked = true;
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /** Stops the page loading, as the host page stops. */
    public void onStop() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public void destroy() {
        // Same as release(), so a repeat call, or one after release, does nothing.
        release();
    }

    public void setDownloadListener(DownloadListener listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    /**
     * Looked up anew on each call, so every setter below tests and then reads the WebView's
     * settings, and all of them do nothing once the WebView is released.
     */
    private WebSettings settings() {
        return webView == null ? null : webView.getSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean enabled) {
        if (settings() != null) {
            settings().setJavaScriptEnabled(enabled);
        }
    }

    /** The app cache is gone from current WebViews; nothing to set. */
    public void setAppCacheEnabled(boolean enabled) {
    }

    public void setSupportZoom(boolean support) {
        if (settings() != null) {
            settings().setSupportZoom(support);
        }
    }

    public void setUseWideViewPort(boolean use) {
        if (settings() != null) {
            settings().setUseWideViewPort(use);
        }
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (settings() != null) {
            settings().setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    public void setDomStorageEnabled(boolean enabled) {
        if (settings() != null) {
            settings().setDomStorageEnabled(enabled);
        }
    }

    public void setBuiltInZoomControls(boolean enabled) {
        if (settings() != null) {
            settings().setBuiltInZoomControls(enabled);
        }
    }

    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm algorithm) {
        if (settings() != null) {
            settings().setLayoutAlgorithm(algorithm);
        }
    }

    public void setLoadWithOverviewMode(boolean overview) {
        if (settings() != null) {
            settings().setLoadWithOverviewMode(overview);
        }
    }

    public void setUserAgentString(String ua) {
        if (settings() != null) {
            settings().setUserAgentString(ua);
        }
    }

    public void setDefaultTextEncodingName(String encoding) {
        if (settings() != null) {
            settings().setDefaultTextEncodingName(encoding);
        }
    }

    public void setDefaultFontSize(int size) {
        if (settings() != null) {
            settings().setDefaultFontSize(size);
        }
    }

    public String getUserAgentString() {
        // Null once the WebView is released.
        return settings() == null ? null : settings().getUserAgentString();
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        if (settings() != null) {
            settings().setMediaPlaybackRequiresUserGesture(require);
        }
    }

    public void setAllowFileAccess(boolean allow) {
        if (settings() != null) {
            settings().setAllowFileAccess(allow);
        }
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        if (settings() != null) {
            settings().setAllowFileAccessFromFileURLs(allow);
        }
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        if (settings() != null) {
            settings().setAllowUniversalAccessFromFileURLs(allow);
        }
    }

    public void setBlockNetworkImage(boolean block) {
        if (settings() != null) {
            settings().setBlockNetworkImage(block);
        }
    }

    public void setDisplayZoomControls(boolean display) {
        if (settings() != null) {
            settings().setDisplayZoomControls(display);
        }
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean save) {
        if (settings() != null) {
            settings().setSavePassword(save);
        }
    }

    /**
     * Takes one of the WebSettings mixed-content mode constants and passes it through unchanged.
     */
    public void setMixedContentMode(int mode) {
        if (settings() != null) {
            settings().setMixedContentMode(mode);
        }
    }

    public void applyConfig(int type, org.json.JSONObject config) {
        // The code names no setting a config carries, so nothing is applied to the view.
    }

    /**
     * Goes straight to applyConfig, so both names behave the same.
     */
    public void setConfig(int type, org.json.JSONObject config) {
        applyConfig(type, config);
    }

}
