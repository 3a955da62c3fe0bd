package com.bytedance.sdk.openadsdk.core.report;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Follows one ad web page: when it starts and finishes loading, whether it failed, and how long it
 * was shown. The load time, errors and time shown are reported under the page's track tag while
 * tracking is enabled. The page's progress, its resource requests and the host's touch times are
 * handed in too, but no report carries them.
 */
public class SessionTracker {
    private final AdModel adModel;
    private boolean enabled;
    private boolean active;
    private String trackTag;
    private long startTime;
    private long finishTime;
    private long shownSince;
    private long shownTime;
    private int errorCode;
    private boolean finished;

    public SessionTracker(AdModel adModel, SSWebView webView) {
        this.adModel = adModel;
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
                AdEventSender.reportStayTime(String.valueOf(shownTime), adModel, trackTag);
            }
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        startTime = System.currentTimeMillis();
        finished = false;
        errorCode = 0;
    }

    public void onInterceptRequest(WebView view, WebResourceRequest request) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onPageNearlyLoaded(WebView view) {
    }

    public void onPageFinished(WebView view) {
        if (finished) {
            return;
        }
        finished = true;
        finishTime = System.currentTimeMillis();
        if (shouldReport() && errorCode == 0) {
            AdEventSender.reportElapsed(adModel, trackTag, getLoadTime());
        }
    }

    public void onReceivedError(int code, String message, String url, String detail) {
        errorCode = code;
        if (shouldReport()) {
            AdEventSender.reportError(adModel, trackTag, code, message);
        }
    }

    private boolean shouldReport() {
        return enabled && active && adModel != null && trackTag != null;
    }

    private long getLoadTime() {
        return finishTime > startTime && startTime > 0 ? finishTime - startTime : 0;
    }
}
