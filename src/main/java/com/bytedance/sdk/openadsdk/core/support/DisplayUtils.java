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

    /** The device may have a display cutout (API 28 and later). */
    public static boolean isNotchPossible() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P;
    }

    /** The activity's window has a display cutout. */
    public static boolean isNotchScreen(Context context) {
        if (!isNotchPossible() || !(context instanceof android.app.Activity)) {
            return false;
        }
        android.view.WindowInsets insets = ((android.app.Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** A small label (white text on a dark rounded tag) for a countdown over an ad. */
    public static android.widget.TextView createTagView(Context context) {
        android.widget.TextView view = new android.widget.TextView(context);
        styleTagView(view, null, context);
        return view;
    }

    /** The view's position on screen {x, y}, or null when it is not shown. */
    public static int[] getLocationIfVisible(android.view.View view) {
        if (view == null || !view.isShown()) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /** The view's size {width, height}, or null without a view. */
    public static int[] getViewSize(android.view.View view) {
        return view == null ? null : new int[]{view.getWidth(), view.getHeight()};
    }

    private static volatile java.lang.ref.WeakReference<android.app.Activity> currentActivity;

    /** The activity last started, whose window the screen metrics are read for. */
    public static void updateActivity(android.app.Activity activity) {
        currentActivity = new java.lang.ref.WeakReference<>(activity);
    }

    /** Adds the report's session id and the current screen size to a report's extras. */
    public static void appendInfo(org.json.JSONObject target, String sessionId) {
        if (target == null) {
            return;
        }
        android.app.Activity activity = currentActivity == null ? null : currentActivity.get();
        Context context = activity != null ? activity : com.bytedance.sdk.openadsdk.core.AppContext.getContext();
        try {
            target.putOpt("session_id", sessionId);
            target.put("screen", getScreenWidth(context) + "x" + getScreenHeight(context));
        } catch (org.json.JSONException ignored) {
        }
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    /** Gives a text view the ad-tag look (createTagView's) and the text. */
    public static void styleTagView(android.widget.TextView view, String text, Context context) {
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(12);
        int pad = dpToPxInt(context, 6);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(dpToPx(context, 10));
        view.setBackground(background);
        view.setText(text);
    }

    /** The view drawn at its own (wrapped) size. */
    public static android.graphics.Bitmap viewToBitmap(android.view.View view) {
        int unspecified = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(android.view.View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A web view's text at 100 % whatever the system font scale. */
    public static void resetTextZoom(com.bytedance.sdk.component.widget.SSWebView webView) {
        try {
            webView.getWebView().getSettings().setTextZoom(100);
        } catch (Throwable ignored) {
        }
    }

    public static void setVisibilityIfChanged(android.view.View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewAlpha(android.view.View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
