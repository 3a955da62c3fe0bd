package com.bytedance.sdk.component.image;

/**
 * Told of an image load's steps as they happen (3: the image is being fetched from the network).
 */
public interface ImageListener {
    void onStateChanged(int state, Object data);
}
