package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.ad.landing.LandingPageLauncher;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.jsbridge.HandlerRegistrar;
import com.bytedance.sdk.openadsdk.core.report.SessionTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;
import com.bytedance.sdk.openadsdk.jsbridge.WebViewConfigurator;
import com.bytedance.sdk.openadsdk.nb.WebInterceptor;

/**
 * The ad's landing page: a web view set up for ads, watched by the ad web-view client and chrome
 * client, loading the URL it was given or the ad's landing URL, with the ad's JS bridge registered
 * on that page.
 */
public class TTWebPageActivity extends Activity {
    /** The URL extra: the one the landing launcher writes. */
    public static final String EXTRA_URL = LandingPageLauncher.URL_KEY;

    protected SSWebView webView;
    protected AdModel adModel;
    protected AdSession adSession;
    protected SessionTracker tracker;
    protected AdWebViewClient webViewClient;
    protected NetworkClient bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adModel = AppUtils.parseAdFromIntent(getIntent());
        webView = new SSWebView(this);
        setContentView(webView);
        WebViewConfigurator.configure(webView);

        adSession = new AdSession(this);
        tracker = new SessionTracker(adModel, webView).setEnabled(true);
        tracker.setActive(true);
        webViewClient = new AdWebViewClient(this, adSession, null, tracker, WebInterceptor.create(adModel, null));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new AdWebChromeClient(adSession, tracker));

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url) && adModel != null) {
            url = AppUtils.getLandingUrl(adModel);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // The bridge is registered on the loaded page: its handlers take the page's URL, and a call
        // is served only for a page with a URL.
        bridge = HandlerRegistrar.register(this, webView, adSession, adModel);
    }

    public SSWebView getWebView() {
        return webView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        tracker.start();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        tracker.release();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView.getWebView() != null && webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (bridge != null) {
            bridge.destroy();
        }
        webView.destroy();
        super.onDestroy();
    }
}
