/*
 * A Drawable that fills its bounds with one rounded rectangle using a single anti-aliased fill
 * Paint. Each setter changes that Paint or the radius and calls invalidateSelf so the host
 * redraws. The radius starts at 0, which gives square corners until setRadius is called.
 */
package com.bytedance.sdk.openadsdk.res;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Placeholder icon drawn in code: one solid rounded square of the given size (px), colour and corner radius.
 */
public class RoundCornerDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int size;
    private float radius;

    public RoundCornerDrawable(int size) {
        this.size = size;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws to the current bounds, not to size; size is only reported as the intrinsic width
        // and height.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colour, because alpha and rounded corners can leave
        // pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
