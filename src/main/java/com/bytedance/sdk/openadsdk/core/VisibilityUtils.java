package com.bytedance.sdk.openadsdk.core;

import android.graphics.Rect;
import android.view.View;

/** Whether a view is really seen on screen. */
public final class VisibilityUtils {
    private VisibilityUtils() {
    }

    /**
     * True when the view is shown, at least minPercent of its area is on screen, and both visible
     * sides are at least minSide pixels.
     */
    public static boolean isViewVisible(View view, int minPercent, int minSide) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        if (rect.width() < minSide || rect.height() < minSide) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        long area = (long) view.getWidth() * view.getHeight();
        return visibleArea * 100 >= area * minPercent;
    }
}
