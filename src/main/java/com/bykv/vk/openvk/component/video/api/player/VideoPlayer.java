package com.bykv.vk.openvk.component.video.api.player;

import com.bykv.vk.openvk.component.video.api.VideoEngine;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;

import java.util.Map;

/**
 * An ad video player: plays a video source in its view, reports its position and state, and tells a listener how
 * playback goes. The reports key their records by the player.
 */
public interface VideoPlayer {
    /** Starts playing the source; false when it can't be played. */
    boolean play(VideoSourceConfig source);

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    void seekPosition(long position);

    void setMuted(boolean muted);

    void setProgress(int progress);

    void setExtras(Map<String, Object> extras);

    void setListener(Listener listener);

    /** The engine that plays the video, or null once released. */
    VideoEngine getEngine();

    VideoTracker getTracker();

    boolean isAttached();

    boolean isStarted();

    boolean isPaused();

    boolean isBuffering();

    boolean isError();

    /** Position (ms) of the last progress update. */
    long getPosition();

    /** Position (ms) the engine is at. */
    long getCurrentPosition();

    long getDuration();

    int getStatus();

    int getState();

    /** How playback goes: progress, completion and errors. */
    interface Listener {
        void onProgress(long position, long duration);

        void onComplete();

        void onError(int code, String message);
    }
}
