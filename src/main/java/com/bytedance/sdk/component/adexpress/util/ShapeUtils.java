package com.bytedance.sdk.component.adexpress.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds for views built in code: a shape with a fill, corner radii and a stroke.
 */
public class ShapeUtils {

    /**
     * shape is a GradientDrawable shape (0 rectangle). radii holds one radius for all corners, or
     * eight values; gradientColors, when given, replaces the fill colour. A non-positive stroke
     * width draws no stroke.
     */
    public static GradientDrawable createShape(int shape, int color, int[] radii, int[] gradientColors,
                                               int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (gradientColors != null && gradientColors.length > 1) {
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(color);
        }
        if (radii != null && radii.length == 1) {
            drawable.setCornerRadius(radii[0]);
        } else if (radii != null && radii.length == 8) {
            float[] r = new float[8];
            for (int i = 0; i < 8; i++) {
                r[i] = radii[i];
            }
            drawable.setCornerRadii(r);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
