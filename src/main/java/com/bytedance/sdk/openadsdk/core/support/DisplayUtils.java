package com.bytedance.sdk.openadsdk.core.support;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplayUtils {
    public static int dpToPxInt(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
