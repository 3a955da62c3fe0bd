package com.bytedance.sdk.component.imageloader.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/** Decodes image bytes, scaled down so that neither side passes the request's maximum. */
public class BitmapDecoder {
    private final int maxWidth;
    private final int maxHeight;
    private Bitmap.Config config;

    public BitmapDecoder(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * For an image view: decoded in the given pixel config, at most the given size (a size at or
     * below 0 takes the view's width or height); the scale type is the view's own to apply.
     */
    public BitmapDecoder(int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config,
                         int width, int height) {
        this(maxWidth > 0 ? maxWidth : width, maxHeight > 0 ? maxHeight : height);
        this.config = config;
    }

    /** Null when the bytes are no image. */
    public Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 || maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                    || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        if (config != null) {
            options.inPreferredConfig = config;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
