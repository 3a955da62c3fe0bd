package com.bytedance.sdk.openadsdk.core.report;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.lang.ref.WeakReference;

/**
 * Follows one ad web page: when it starts, how far it has loaded, how many resources it asked for,
 * whether it failed, and how long it was shown. The load time and errors are reported under the
 * page's track tag while tracking is enabled.
 */
public class SessionTracker {
    private final AdModel adModel;
    private final WeakReference<SSWebView> webViewRef;
    private boolean enabled;
    private boolean active;
    private String trackTag;
    private long startTime;
    private long finishTime;
    private long shownSince;
    private long shownTime;
    private long lastUpdate;
    private int progress;
    private int requestCount;
    private int errorCode;
    private String errorMessage;
    private boolean finished;
    private boolean nearlyLoaded;

    public SessionTracker(AdModel adModel, SSWebView webView) {
        this.adModel = adModel;
        this.webViewRef = new WeakReference<>(webView);
    }

    public SessionTracker setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTrackTag(String trackTag) {
        this.trackTag = trackTag;
    }

    public void updateTime(long time) {
        lastUpdate = time;
    }

    /** The page is shown (again): time on screen counts from now. */
    public void start() {
        shownSince = System.currentTimeMillis();
    }

    public void resume() {
        if (shownSince == 0) {
            start();
        }
    }

    /** The page is gone: the time it was shown is added up and reported. */
    public void release() {
        if (shownSince > 0) {
            shownTime += System.currentTimeMillis() - shownSince;
            shownSince = 0;
            if (shouldReport()) {
                AdEventReporter2.reportStayTime(String.valueOf(shownTime), adModel, trackTag);
            }
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        startTime = System.currentTimeMillis();
        finished = false;
        errorCode = 0;
        errorMessage = null;
    }

    public void onInterceptRequest(WebView view, WebResourceRequest request) {
        requestCount++;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        progress = newProgress;
    }

    public void onPageNearlyLoaded(WebView view) {
        nearlyLoaded = true;
    }

    public void onPageFinished(WebView view) {
        if (finished) {
            return;
        }
        finished = true;
        finishTime = System.currentTimeMillis();
        if (shouldReport() && errorCode == 0) {
            AdEventReporter2.reportElapsed(adModel, trackTag, getLoadTime());
        }
    }

    public void onReceivedError(int code, String message, String url, String detail) {
        errorCode = code;
        errorMessage = message;
        if (shouldReport()) {
            AdEventReporter2.reportError(adModel, trackTag, code, message);
        }
    }

    private boolean shouldReport() {
        return enabled && active && adModel != null && trackTag != null;
    }

    public long getLoadTime() {
        return finishTime > startTime && startTime > 0 ? finishTime - startTime : 0;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isNearlyLoaded() {
        return nearlyLoaded;
    }

    public int getProgress() {
        return progress;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public SSWebView getWebView() {
        return webViewRef.get();
    }
}
