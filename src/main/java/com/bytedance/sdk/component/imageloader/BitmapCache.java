package com.bytedance.sdk.component.imageloader;

import android.graphics.Bitmap;

/** A cache of decoded images by key. */
public interface BitmapCache {
    Bitmap get(String key);

    boolean put(String key, Bitmap bitmap);
}
