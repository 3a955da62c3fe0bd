package com.bytedance.sdk.openadsdk.core.support;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.openadsdk.core.callback.CheckCallback;
import com.bytedance.sdk.openadsdk.core.callback.ViewStateCallback;

import java.lang.ref.WeakReference;

/**
 * Tracks which ad container sits at the middle of the screen, as lists scroll: that container is
 * marked, and its template's centre-triggered actions may fire.
 */
public class CenterViewTracker {
    private static WeakReference<View> marked = new WeakReference<>(null);

    /** True when the view is shown and its visible part spans the screen's vertical middle. */
    public static boolean isCenterView(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int middle = view.getResources().getDisplayMetrics().heightPixels / 2;
        return rect.top <= middle && rect.bottom >= middle;
    }

    /** True when the view is the container last found at the middle. */
    public static boolean isMarked(View view) {
        return view != null && marked.get() == view;
    }

    /**
     * Watches the container: each scroll or layout marks it when it is at the middle, then tells
     * the callback. The first check runs after the next layout.
     */
    public static void track(final WeakReference<? extends View> ref, final ViewStateCallback callback) {
        final View view = ref == null ? null : ref.get();
        if (view == null || callback == null) {
            return;
        }
        final Runnable check = new Runnable() {
            @Override
            public void run() {
                View target = ref.get();
                if (target == null) {
                    return;
                }
                if (isCenterView(target)) {
                    marked = new WeakReference<>(target);
                }
                callback.onStateChanged();
            }
        };
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (ref.get() == null) {
                    if (observer.isAlive()) {
                        observer.removeOnScrollChangedListener(this);
                    }
                    return;
                }
                check.run();
            }
        });
        view.post(check);
    }

    /** Runs the callback after the container's next layout. */
    public static void checkCenterView(WeakReference<? extends View> ref, final CheckCallback callback) {
        View view = ref == null ? null : ref.get();
        if (view == null || callback == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onChecked();
            }
        });
    }
}
