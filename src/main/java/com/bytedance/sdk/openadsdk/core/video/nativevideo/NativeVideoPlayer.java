package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import com.bykv.vk.openvk.component.video.api.VideoMediaPlayer;
import com.bykv.vk.openvk.component.video.api.render.VideoController;

/**
 * A native (feed) ad video's player: its render view and media player, positions and duration, sound, looping and
 * the states its reports read.
 */
public interface NativeVideoPlayer {
    VideoController getVideoController();

    VideoMediaPlayer getMediaPlayer();

    long getCurrentPosition();

    void setCurrentPosition(long position);

    long getPlayerPosition();

    long getDuration();

    void setSoundOn(boolean on);

    void setPlayDuration(long duration);

    boolean isPlaybackEnded();

    void setTimeOffset(long timeOffset);

    boolean isLooping();

    void setLooping(boolean looping);

    boolean isPrepared();

    void setPrepared(boolean prepared);

    boolean isSupported();

    boolean isInterrupted();

    boolean isStarted();

    /** The play was reported. */
    boolean isUploaded();

    /** Time (ms) since playing started. */
    long getElapsedTime();
}
