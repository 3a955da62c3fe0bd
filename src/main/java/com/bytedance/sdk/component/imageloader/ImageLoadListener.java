package com.bytedance.sdk.component.imageloader;

import com.bytedance.sdk.component.imageloader.core.ResultBuilder;

/** Told once per request: the image, or why there is none. */
public interface ImageLoadListener {
    void onSuccess(ResultBuilder.ImageResult result);

    void onFailed(int code, String message, Throwable cause);
}
