package com.bytedance.sdk.component.adexpress.utils;

import android.content.Context;
import android.view.View;

/**
 * Whether the UI is laid out right to left.
 */
public class RtlUtils {

    public static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
