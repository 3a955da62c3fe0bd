/*
 * Plays one video source at a time for the reward page. Each play() releases the previous
 * MediaPlayer, surface and view, then builds a new inner Engine around a fresh MediaPlayer. It
 * sets the data source and volume, adds a new TextureView to the container, and prepares
 * asynchronously. When preparation finishes, the engine starts playback and begins a main-thread
 * progress loop that reports the position every 200 ms. Completion and errors stop that loop and
 * notify both the listener and the ad callback. The outer class and the Engine share position,
 * started and paused, and the listener must be set before play to receive callbacks.
 */
package com.bytedance.sdk.openadsdk.core.video.player2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.VideoEngine;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoTracker;
import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.callback.AdCallback;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The reward page's video player: plays a video source (the cached file when there is one, else its URL) with
 * Android's MediaPlayer in a TextureView added to the page's video container, reports its position to the listener
 * every 200 ms, and tells the listener and the ad callback when the video ends or fails.
 */
public abstract class BaseVideoPlayer implements VideoTracker {
    private static final String TAG = "RewardVideoPlayer";
    /**
     * Delay in ms between progress reports while playing.
     */
    private static final long PROGRESS_INTERVAL = 200;

    protected final Context context;
    protected final FrameLayout container;
    protected final AdModel adModel;
    protected final AdCallback adCallback;
    /**
     * Bound to the main looper, so progress ticks run on the main thread whichever thread starts
     * playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Merged across setExtras calls: later keys overwrite earlier ones, and nothing here clears
     * the map.
     */
    private final Map<String, Object> extras = new HashMap<>();
    /**
     * Null before the first play and after release; each play replaces it with a new Engine.
     */
    private Engine engine;
    private VideoSourceConfig source;
    private Listener listener;
    private SSRenderTextureView textureView;
    /**
     * Wraps the view's current SurfaceTexture; it is released both when a new texture arrives and
     * in release().
     */
    private Surface videoSurface;
    /**
     * Set by onPlaying and never cleared here, so it stays true across release and later plays.
     */
    private boolean started;
    private boolean paused;
    private boolean muted;
    /**
     * Last known position in ms, updated by progress ticks, seekPosition and completion; release()
     * keeps it.
     */
    private long position;
    private long lastPosition;
    private int playCount;
    private int progress;

    /**
     * Stops itself once the engine is gone or not playing, so the loop ends even if
     * removeCallbacks is missed; otherwise it samples the player and reposts itself.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (engine == null || !engine.isPlaying()) {
                return;
            }
            position = engine.player.getCurrentPosition();
            if (listener != null) {
                listener.onProgress(position, getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    protected BaseVideoPlayer(Context context, FrameLayout container, AdModel adModel, AdCallback adCallback) {
        this.context = context;
        this.container = container;
        this.adModel = adModel;
        this.adCallback = adCallback;
    }

    @Override
    public boolean play(VideoSourceConfig source) {
        // A missing source or empty resolved URL returns false before anything is stored or
        // released, so current playback goes on.
        String remote = source == null ? null : source.getResolvedUrl();
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        this.source = source;
        // The source's mute flag overrides any earlier setMuted call.
        this.muted = source.isMuted();
        // Frees the old player and surface and removes the old view before the new engine is
        // built; this also saves lastPosition.
        release();
        engine = new Engine();
        try {
            engine.player.setDataSource(dataSource(source, remote));
            engine.applyVolume(muted);
            // The view is added before preparing, but the player only gets its surface once the
            // texture becomes available.
            attachView();
            engine.player.prepareAsync();
        } catch (Exception e) {
            LogUtils.w(TAG, "play failed: " + e);
            engine.error = true;
            return false;
        }
        // Counts each successful prepare request, including those made by retryPlay.
        playCount++;
        return true;
    }

    /**
     * The file to play: the video's local copy, or its file in the config's cache dir (the
     * config's own URL is that dir), when one exists; else the video's URL.
     */
    private static String dataSource(VideoSourceConfig source, String remote) {
        // Picks the source in this order: an existing local file, then the cache dir joined with
        // the cache key (dir d and key k give d/k), then the remote URL.
        com.bykv.vk.openvk.component.video.api.model.VideoModel selected = source.getSelected();
        if (selected != null) {
            String local = selected.getLocalPath();
            if (!TextUtils.isEmpty(local) && new File(local).isFile()) {
                return local;
            }
            String key = selected.getCacheKey();
            if (!TextUtils.isEmpty(source.getUrl()) && !TextUtils.isEmpty(key)) {
                File cached = new File(source.getUrl(), key);
                // An empty cached file is skipped, so playback falls back to the URL.
                if (cached.isFile() && cached.length() > 0) {
                    return cached.getPath();
                }
            }
        }
        return remote;
    }

    /** Plays the last source again from its start. */
    public void retryPlay() {
        // Goes through play() again with a new engine, so the mute state resets to the source's
        // flag.
        if (source != null) {
            play(source);
        }
    }

    private void attachView() {
        if (container == null) {
            return;
        }
        // Detaches the previous view from whatever parent holds it before a new one replaces it.
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = new SSRenderTextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The texture can appear after release(), when there is no engine left to bind.
                if (engine != null) {
                    if (videoSurface != null) {
                        videoSurface.release();
                    }
                    videoSurface = new Surface(surface);
                    engine.player.setSurface(videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        container.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The view the video renders into, or null before play. */
    protected TextureView getTextureView() {
        return textureView;
    }

    /** Lays the video view out again in its container. */
    public void refreshLayout() {
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    @Override
    public void start() {
        // Restarts from 0, unlike resume(); it does nothing until onPrepared has run.
        if (engine != null && engine.prepared) {
            engine.player.seekTo(0);
            engine.player.start();
            onPlaying();
        }
    }

    @Override
    public void pause() {
        // Only a running player is paused, so the paused flag is not set while the player is not
        // actually playing.
        if (engine != null && engine.isPlaying()) {
            engine.player.pause();
            paused = true;
            handler.removeCallbacks(progressTick);
        }
    }

    @Override
    public void resume() {
        // Refuses after completion, so a finished video must be restarted with start() or play().
        if (engine != null && engine.prepared && !engine.completed && !engine.player.isPlaying()) {
            engine.player.start();
            onPlaying();
        }
    }

    @Override
    public void stop() {
        if (engine != null && engine.prepared) {
            engine.player.stop();
            engine.stopped = true;
        }
        handler.removeCallbacks(progressTick);
    }

    @Override
    public void release() {
        handler.removeCallbacks(progressTick);
        if (engine != null) {
            // Saves the last sampled position, not a fresh read from the player.
            lastPosition = position;
            engine.player.release();
            engine = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
    }

    @Override
    public void seekPosition(long position) {
        if (engine != null && engine.prepared) {
            // The position is narrowed to int ms for MediaPlayer and recorded at once, without
            // waiting for the seek to finish.
            engine.player.seekTo((int) position);
            this.position = position;
        }
    }

    @Override
    public void setMuted(boolean muted) {
        // Kept even without an engine, but the next play() replaces it with the source's flag.
        this.muted = muted;
        if (engine != null) {
            engine.applyVolume(muted);
        }
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void setExtras(Map<String, Object> extras) {
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public VideoEngine getEngine() {
        return engine;
    }

    @Override
    public VideoTracker getTracker() {
        return this;
    }

    @Override
    public boolean isAttached() {
        return textureView != null && textureView.getParent() != null;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isBuffering() {
        return engine != null && engine.isBuffering();
    }

    @Override
    public boolean isError() {
        return engine != null && engine.error;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getCurrentPosition() {
        // Reads the live position once prepared; otherwise it falls back to the last sample.
        return engine != null && engine.prepared ? engine.player.getCurrentPosition() : position;
    }

    @Override
    public long getDuration() {
        // Duration is 0 until the player is prepared.
        return engine != null && engine.prepared ? engine.player.getDuration() : 0;
    }

    /** 0 idle, 1 preparing, 2 playing, 3 paused, 4 completed, 5 error. */
    @Override
    public int getStatus() {
        // The order of checks sets precedence: error beats completed, and completed beats
        // preparing.
        if (engine == null) {
            return 0;
        }
        if (engine.error) {
            return 5;
        }
        if (engine.completed) {
            return 4;
        }
        if (!engine.prepared) {
            return 1;
        }
        // A prepared engine that is stopped, paused or buffering without playing reports 3.
        return engine.isPlaying() ? 2 : 3;
    }

    @Override
    public int getState() {
        return getStatus();
    }

    /** Position (ms) when the player was last released. */
    public long getLastPosition() {
        return lastPosition;
    }

    /** How many times a source was started. */
    public int getPlayCount() {
        return playCount;
    }

    /** True once the video is prepared, so it can be sought. */
    public boolean isSeekable() {
        return engine != null && engine.prepared;
    }

    /** True while the video runs past its start, so a resume position can be worked out. */
    public boolean isSeekReady() {
        return started && engine != null && engine.prepared && !engine.completed;
    }

    /** The position to resume at: the furthest of what was played and where the player is. */
    public long computeSeekTarget(long playedPosition, long playerPosition) {
        // For example, played 5000 and player 4200 give 5000.
        return Math.max(playedPosition, playerPosition);
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    private void onPlaying() {
        started = true;
        paused = false;
        // Removing before posting keeps a single tick loop running when playback starts twice.
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    /** Android's MediaPlayer and the state it went through. */
    private class Engine implements VideoEngine, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
        /**
         * Each Engine owns one MediaPlayer, and its listeners are registered in the constructor.
         */
        final MediaPlayer player = new MediaPlayer();
        boolean prepared;
        boolean completed;
        boolean buffering;
        boolean stopped;
        boolean error;
        /**
         * Sound counts as on until applyVolume says otherwise.
         */
        boolean soundOn = true;

        Engine() {
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
        }

        void applyVolume(boolean mute) {
            soundOn = !mute;
            setVolume(mute ? 0f : 1f);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            // A positive cache time makes playback begin there; for example, 3000 starts at 3 s.
            if (source != null && source.getCacheTime() > 0) {
                mp.seekTo((int) source.getCacheTime());
            }
            // The video starts by itself once prepared, with no call to start() needed.
            mp.start();
            onPlaying();
            if (adCallback != null) {
                adCallback.onVideoStart();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            completed = true;
            handler.removeCallbacks(progressTick);
            // The position is set to the full length, so the final report reads, for example,
            // 15000 of 15000.
            position = getDuration();
            if (listener != null) {
                listener.onProgress(position, getDuration());
                listener.onComplete();
            }
            if (adCallback != null) {
                adCallback.onVideoComplete();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            error = true;
            handler.removeCallbacks(progressTick);
            if (listener != null) {
                listener.onError(what, "media error " + what + "/" + extra);
            }
            if (adCallback != null) {
                adCallback.onVideoError(what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                buffering = true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = false;
            }
            return false;
        }

        @Override
        public boolean isPrepared() {
            return prepared;
        }

        @Override
        public boolean isPlaying() {
            // Completion and error flags are checked first, so player state is not trusted after
            // either.
            return prepared && !completed && !error && player.isPlaying();
        }

        @Override
        public boolean isCompleted() {
            return completed;
        }

        @Override
        public boolean isBuffering() {
            return buffering;
        }

        @Override
        public boolean isEnded() {
            return completed || stopped;
        }

        @Override
        public boolean isError() {
            return error;
        }

        @Override
        public boolean isSoundOn() {
            return soundOn;
        }

        @Override
        public void toggleMute() {
            // Passes the current sound state as the mute flag, so sound that is on becomes muted
            // and muted sound comes back on.
            applyVolume(soundOn);
        }

        @Override
        public void setVolume(float volume) {
            player.setVolume(volume, volume);
        }
    }
}
