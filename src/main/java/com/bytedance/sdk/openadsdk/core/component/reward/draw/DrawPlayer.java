/*
 * Wraps one draw item's video in a frame view that is also the player's container. The page
 * selects or deselects it through setSelected, which starts the video on the first successful
 * selection and afterwards pauses or resumes it. Every start, resume and pause is echoed to the
 * PlayCallback set beforehand. Player progress becomes counted play time, reported to the callback
 * in whole seconds, and completion asks the callback for the next page.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.DrawRewardPage;
import com.bytedance.sdk.openadsdk.core.component.reward.player.VideoAdPlayer;

/**
 * The view of one draw page: it plays its item's video while selected and tells the page's callback when the video
 * starts, pauses, makes progress and ends.
 */
public class DrawPlayer extends FrameLayout {
    private final DrawItem item;
    private final VideoAdPlayer player;
    private DrawRewardPage.PlayCallback callback;
    private boolean selected;
    private boolean started;
    /**
     * Last position seen by onProgress; a lower position, as after a seek back or a restart, only
     * resets this and adds no play time.
     */
    private long lastPosition;
    private long playDuration;

    public DrawPlayer(TTBaseVideoActivity activity, DrawItem item) {
        super(activity);
        this.item = item;
        player = new VideoAdPlayer(activity, this, item.getAdModel(), null);
        player.setListener(new VideoPlayer.Listener() {
            @Override
            public void onProgress(long position, long duration) {
                // Only forward movement counts. Example: with playDuration 1900, a step from 4000
                // to 4300 gives before = 1, then 2200, so the callback gets 1; a step that crosses
                // no second boundary reports 0.
                long delta = position - lastPosition;
                lastPosition = position;
                if (delta > 0) {
                    long before = playDuration / 1000;
                    playDuration += delta;
                    if (callback != null) {
                        callback.onProgress((int) (playDuration / 1000 - before));
                    }
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onNext();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onPauseCallback();
                }
            }
        });
    }

    public void setPlayCallback(DrawRewardPage.PlayCallback callback) {
        this.callback = callback;
    }

    /** Selected plays the item's video (from where it was); deselected pauses it. */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        if (selected) {
            // started stays false when play() fails, so the next selection tries play() again;
            // with no video config the call falls to resume(), which does nothing until a start
            // has succeeded.
            if (!started && item.getVideoConfig() != null) {
                if (callback != null) {
                    // Extras reach the player before play(), so the first playback carries them.
                    player.setExtras(callback.getExtras());
                }
                started = player.play(item.getVideoConfig());
                if (started && callback != null) {
                    callback.onStart();
                }
            } else {
                resume();
            }
        } else {
            pause();
        }
    }

    public void resume() {
        if (started && selected) {
            player.resume();
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    public void pause() {
        if (started) {
            player.pause();
            if (callback != null) {
                callback.onPauseCallback();
            }
        }
    }

    public boolean isPlaying() {
        return player.getEngine() != null && player.getEngine().isPlaying();
    }

    public boolean isStarted() {
        return started;
    }

    /** How long (ms) the video has played. */
    public long getPlayDuration() {
        return playDuration;
    }

    public void setMuted(boolean muted) {
        player.setMuted(muted);
    }

    public VideoPlayer getVideoPlayer() {
        return player;
    }

    public void addOverlayView(View overlay) {
        // Android refuses to add a view that still has a parent, so the overlay is detached first.
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        addView(overlay);
    }

    public void release() {
        player.release();
        // Clearing started makes the next selection call play() again instead of resume().
        started = false;
    }
}
