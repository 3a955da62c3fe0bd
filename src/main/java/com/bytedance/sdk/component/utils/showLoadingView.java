package com.bytedance.sdk.component.utils;

import android.content.Context;

/**
 * Converts dp to whole pixels for views built in code.
 */
public class showLoadingView {

    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
