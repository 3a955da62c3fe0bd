package com.bykv.vk.openvk.component.video.api;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * A native video's media player: the surface it draws on, start, position, duration, looping and play mode.
 */
public interface VideoMediaPlayer {
    SurfaceTexture getSurfaceTexture();

    void setSurfaceTexture(SurfaceTexture texture);

    SurfaceHolder getSurfaceHolder();

    void setSurfaceHolder(SurfaceHolder holder);

    void setSurfaceValid(boolean valid);

    void start();

    long getCurrentPosition();

    long getDuration();

    void setLooping(boolean looping);

    void setMode(int mode);
}
