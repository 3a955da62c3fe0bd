package com.bytedance.sdk.openadsdk.core.support;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen unit conversions and screen metrics.
 */
public class DisplayUtils {
    public static int dpToPxInt(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * getCachedDensity(context);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / getCachedDensity(context) + 0.5f);
    }

    /** The display density (1 without a context). */
    public static float getCachedDensity(Context context) {
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenDensity(Context context) {
        return getCachedDensity(context);
    }

    public static float getScaledDensity(Context context) {
        return context == null ? 1f : context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getDensityDpi(Context context) {
        return context == null ? DisplayMetrics.DENSITY_DEFAULT : context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The full display size, system bars included. */
    public static int getRealScreenWidth(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return metrics == null ? getScreenWidth(context) : metrics.widthPixels;
    }

    public static int getRealScreenHeight(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return metrics == null ? getScreenHeight(context) : metrics.heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
