package com.bytedance.sdk.openadsdk.core.media.image;

import android.graphics.Bitmap;

/** A loaded ad image: its bitmap or its bytes, and the size the server gave for it. */
public class ImageResult {
    private final Bitmap bitmap;
    private final byte[] data;
    private final int size;

    public ImageResult(Bitmap bitmap, int size) {
        this.bitmap = bitmap;
        this.data = null;
        this.size = size;
    }

    public ImageResult(byte[] data, int size) {
        this.bitmap = null;
        this.data = data;
        this.size = size;
    }

    public boolean isSuccess() {
        return bitmap != null || (data != null && data.length > 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }
}
