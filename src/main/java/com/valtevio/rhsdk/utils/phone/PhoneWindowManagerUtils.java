/*
 * Reports the display height in pixels from the given context's resources. getInstance builds a
 * new wrapper on each call, so nothing is cached.
 */
package com.valtevio.rhsdk.utils.phone;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Window size of the device, in pixels.
 */
public class PhoneWindowManagerUtils {
    private final Context context;

    private PhoneWindowManagerUtils(Context context) {
        this.context = context;
    }

    public static PhoneWindowManagerUtils getInstance(Context context) {
        return new PhoneWindowManagerUtils(context);
    }

    public int getWindowHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
