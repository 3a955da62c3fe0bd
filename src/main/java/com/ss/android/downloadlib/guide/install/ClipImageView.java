/*
 * Clips the image to a rounded rectangle the size of the view. setRoundRadius stores the radius
 * and redraws, and onDraw rebuilds the clip path from the current width and height before
 * ImageView draws.
 */
package com.ss.android.downloadlib.guide.install;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a rounded rectangle (the app icon of the compliance dialog).
 */
public class ClipImageView extends ImageView {
    /**
     * Kept and reused across draws so onDraw allocates nothing, and reset before each rebuild.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float roundRadius;

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundRadius(int radius) {
        this.roundRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less skips clipping, so the view draws as a plain ImageView.
        if (roundRadius > 0) {
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
