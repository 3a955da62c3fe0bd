/*
 * Builds the end card's WebView lazily on the first show() and adds it to the activity's content
 * view when that is a ViewGroup; after that, show() and hide() only toggle its visibility.
 * loadUrl() stores the URL, so a call made before show() is loaded when the view is built, and a
 * call made after it loads at once.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.callback.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The web end card of a reward page: a WebView over the page that loads the end card's URL when shown; a tap on it
 * goes to the page's callback.
 */
public class EndCardView {
    private final TTBaseVideoActivity activity;
    private WebView webView;
    private AdModel adModel;
    private RewardCallback callback;
    /**
     * Kept so that a URL given before the WebView exists can still be loaded in show().
     */
    private String url;

    public EndCardView(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    public void bindAd(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void show() {
        // Only the first show builds the view and attaches the touch listener, so later calls just
        // make the same view visible again.
        if (webView == null) {
            webView = new WebView(activity);
            final GestureDetector tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (callback != null) {
                        callback.onEndCardClick();
                    }
                    return false;
                }
            });
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector only watches the stream, and returning false here and in
                    // onSingleTapUp leaves each touch to the WebView, so the page still scrolls
                    // and takes its own taps while the tap is reported.
                    tapDetector.onTouchEvent(event);
                    return false;
                }
            });
            View content = activity.getContentView();
            if (content instanceof ViewGroup) {
                ((ViewGroup) content).addView(webView);
            }
            if (url != null) {
                webView.loadUrl(url);
            }
        }
        webView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * False before the first show() as well as after hide().
     */
    public boolean isShowing() {
        return webView != null && webView.getVisibility() == View.VISIBLE;
    }
}
