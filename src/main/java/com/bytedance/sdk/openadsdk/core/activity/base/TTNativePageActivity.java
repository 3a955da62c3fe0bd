package com.bytedance.sdk.openadsdk.core.activity.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The landing page of an ad whose page is rendered natively from its template. */
public class TTNativePageActivity extends TTWebPageActivity {
    private ProgressBar loadingView;

    /** Shows a spinner over the page while a dialog the page opened is being prepared. */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addContentView(loadingView, lp);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /** Hides the spinner; nothing happens when it was never shown. */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
