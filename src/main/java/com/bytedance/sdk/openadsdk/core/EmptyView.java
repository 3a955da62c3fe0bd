package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * An invisible view placed in an ad's view to tell when the ad is on screen: once it is attached and its parent is
 * visible (checked every 200 ms while checking is on), its callback hears that the ad showed, once. Its callback
 * also hears when it is attached and detached, and window focus changes.
 */
public class EmptyView extends View {
    private static final long CHECK_INTERVAL = 200;

    public interface Callback {
        /** Attached to the window. */
        void onAttached();

        /** The window gained or lost focus. */
        void onWindowFocusChanged(boolean hasFocus);

        /** Detached from the window. */
        void onDetached();

        /** The ad is on screen. */
        void onShow(View view);
    }

    private final View adView;
    private final int minVisiblePercent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdModel adModel;
    private int adType;
    private Callback callback;
    private boolean needCheckingShow;
    private boolean shown;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (shown || !needCheckingShow || !isAttachedToWindow()) {
                return;
            }
            if (isAdVisible()) {
                shown = true;
                if (callback != null) {
                    callback.onShow(adView);
                }
                return;
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public EmptyView(Context context, View adView, int minVisiblePercent) {
        super(context);
        this.adView = adView;
        this.minVisiblePercent = minVisiblePercent;
        setLayoutParams(new android.view.ViewGroup.LayoutParams(0, 0));
    }

    public void setMaterialMeta(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setNeedCheckingShow(boolean needCheckingShow) {
        this.needCheckingShow = needCheckingShow;
        if (needCheckingShow && isAttachedToWindow()) {
            handler.post(check);
        }
    }

    /** The ad view is shown and at least the required share of it is on screen. */
    boolean isAdVisible() {
        View target = adView != null ? adView : this;
        if (!target.isShown() || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return target.isShown() && minVisiblePercent <= 0;
        }
        Rect rect = new Rect();
        if (!target.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visible = (long) rect.width() * rect.height();
        long total = (long) target.getWidth() * target.getHeight();
        return visible * 100 >= total * Math.max(minVisiblePercent, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttached();
        }
        if (needCheckingShow) {
            handler.post(check);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(check);
        if (callback != null) {
            callback.onDetached();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (callback != null) {
            callback.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
