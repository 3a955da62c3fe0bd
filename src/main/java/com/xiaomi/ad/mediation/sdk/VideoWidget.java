/*
 * Holds the play state of a template video as plain flags and numbers that the template's controls
 * set; no code here starts playback itself. The prepared flag gates playing: prepare() starts
 * playing only when auto play is on, setAutoPlay(true) starts playing only once prepared, and
 * resume() does nothing before prepare() or play(). release() clears playing, progress and
 * prepared, so a later resume() stays paused until the widget is prepared again.
 */
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.View;

/**
 * The template's video ("Video"): a frame for the player and the play state the template's
 * controls change (playing, muted, auto play, progress). The player that shows the video is the
 * host's; it follows these states.
 */
public class VideoWidget extends MediationView<View> {
    private boolean playing;
    private boolean muted;
    private boolean autoPlay;
    private boolean prepared;
    private long progress;
    private long duration;

    public VideoWidget(Context context) {
        super(context);
    }

    @Override
    public View e() {
        return createView();
    }

    public VideoWidgetView createView() {
        VideoWidgetView view = new VideoWidgetView(context);
        view.setWidget(this);
        return view;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && prepared) {
            playing = true;
        }
    }

    public void prepare() {
        prepared = true;
        if (autoPlay) {
            playing = true;
        }
    }

    public void play() {
        prepared = true;
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (prepared) {
            playing = true;
        }
    }

    public void replay() {
        // The progress is reset before play(), so a replay starts from zero. play() also marks the
        // widget prepared, so replay works even after release().
        progress = 0;
        play();
    }

    public void stop() {
        playing = false;
        progress = 0;
    }

    public void release() {
        stop();
        prepared = false;
    }

    /** The player's position and the video's length (ms). */
    public void updateProgress(long progress, long duration) {
        this.progress = progress;
        this.duration = duration;
        // The fields are set before onProgress, an empty hook for subclasses, so an override that
        // reads getProgress or getDuration sees the new values.
        onProgress(progress, duration);
    }

    public long getProgress() {
        return progress;
    }

    public long getDuration() {
        return duration;
    }

    public void onProgress(long progress, long duration) {
    }
}
