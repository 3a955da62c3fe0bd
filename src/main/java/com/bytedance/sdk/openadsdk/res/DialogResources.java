package com.bytedance.sdk.openadsdk.res;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;

/**
 * Drawables of the reward dialogs, built in code.
 */
public class DialogResources {
    /** A white card with rounded corners. */
    public static Drawable getBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtils.dpToPx(context, 12));
        return background;
    }
}
