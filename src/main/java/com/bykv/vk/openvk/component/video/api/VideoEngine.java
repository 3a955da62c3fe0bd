package com.bykv.vk.openvk.component.video.api;

/**
 * The media engine under an ad video player: its playback state, sound and volume.
 */
public interface VideoEngine {
    boolean isPrepared();

    boolean isPlaying();

    boolean isCompleted();

    boolean isBuffering();

    boolean isEnded();

    boolean isError();

    boolean isSoundOn();

    void toggleMute();

    void setVolume(float volume);
}
