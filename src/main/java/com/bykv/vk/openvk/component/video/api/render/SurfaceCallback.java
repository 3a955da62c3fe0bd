package com.bykv.vk.openvk.component.video.api.render;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Told when a render view's surface (a SurfaceView's holder or a TextureView's texture) comes and goes.
 */
public interface SurfaceCallback {
    void onSurfaceHolderCreated(VideoController renderView, SurfaceHolder holder);

    void onSurfaceHolderDestroyed(VideoController renderView, SurfaceHolder holder);

    void onSurfaceHolderChanged(VideoController renderView, SurfaceHolder holder, int format, int width, int height);

    void onSurfaceTextureCreated(VideoController renderView, SurfaceTexture texture);

    void onSurfaceTextureDestroyed(VideoController renderView, SurfaceTexture texture);
}
