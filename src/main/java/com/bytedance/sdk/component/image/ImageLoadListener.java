package com.bytedance.sdk.component.image;

/** Told once how an image load ended. */
public interface ImageLoadListener<T> {
    void onSuccess(ImageResponse<T> response);

    void onFailed(int code, String message, Throwable cause);
}
