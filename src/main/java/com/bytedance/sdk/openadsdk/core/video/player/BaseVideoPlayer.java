/*
 * Binds a media player to a render surface for ad video playback, and holds work back until a
 * surface exists. The surface callbacks set surfaceReady, attach the holder or texture to
 * mediaPlayer, and run the tasks that runOrQueue stored. Deferred starts are posted to the front
 * of the main-thread handler. Positions are kept in currentPosition and its running maximum, and
 * calculateSeekPosition shifts them by startOffset. startOffset is set only in resolveStartOffset,
 * so until that method stores a positive value, reported positions pass through unchanged. Each
 * report method builds a PlayRecord event from these positions and attaches the map from
 * buildEventParams, which subclasses can override.
 */
package com.bytedance.sdk.openadsdk.core.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.VideoMediaPlayer;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.render.SurfaceCallback;
import com.bykv.vk.openvk.component.video.api.render.VideoController;
import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardPreloadConfig;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoPlayer;
import com.bytedance.sdk.openadsdk.stats.counter.VideoReporter;
import com.bytedance.sdk.openadsdk.stats.report.PlayRecord;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;
import com.bytedance.sdk.openadsdk.video.VideoUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract public class BaseVideoPlayer implements
        SurfaceCallback,
        HandlerUtils.MessageCallback,
        ProcessState.StateSource,
        NativeVideoPlayer
{
    /**
     * Held weakly so the player does not keep a Context alive; hasContext checks both the
     * reference and its referent.
     */
    public WeakReference<Context> contextRef;
    public AdModel adModel;
    public VideoSourceConfig eventReporter;// 数据上报的数据载体
    public VideoMediaPlayer mediaPlayer;
    public NativeVideoController controller;
    protected SurfaceTexture surfaceTexture;
    /**
     * Created with the main looper and this class as callback, so startDeferredPlay always runs
     * its start on the main thread.
     */
    public final HandlerUtils mainHandler = new HandlerUtils(Looper.getMainLooper(), this);
    public long currentPosition = 0;                    // 当前播放器位置
    /**
     * Only grows: setCurrentPosition with 5000 and then 3000 leaves maxPosition at 5000 while
     * currentPosition becomes 3000.
     */
    protected long maxPosition = 0;
    protected RenderViewListener callback;
    protected SurfaceHolder surfaceHolder;
    /**
     * True between a surface-created and a surface-destroyed callback; runOrQueue combines it with
     * the controller's render readiness.
     */
    protected boolean surfaceReady = false;
    /**
     * Created lazily on the first enqueue and cleared as each flush starts.
     */
    protected List<Runnable> pendingTasks; // surface 未就绪前的任务缓存
    public boolean soundOn = true;
    public ProgressListener progressListener;
    protected long playDuration = 0;
    public long timeOffset;
    /**
     * When true and the cycle type is 2, calculateSeekPosition may return lastSeekPosition instead
     * of a fresh value.
     */
    public boolean useCachedSeek = false;              // 循环播放的进度计算时是否使用上次的偏移值
    private long lastSeekPosition;                     // 上次计算的播放位置，循环播放的时候用
    protected boolean playbackEnded = false;

    public boolean looping = false;

    protected boolean prepared = false;
    /**
     * Zero until resolveStartOffset stores a positive millisecond value; hasStartOffset tests for
     * greater than zero.
     */
    private long startOffset;  // 起始播放偏移（毫秒）
    protected boolean released = false;

    /**
     * A Runnable, so it can be handed to runOrQueue; it logs surfaceReady and then delegates to
     * startDeferredPlay.
     */
    protected Runnable deferredPlayTask = new Runnable() {
        @Override
        public void run() {
            Object[] args = {decrypt_string.decrypt(new int[]{33099, 57, 46, 56, 62, 38, 46, 29, 34, 47, 46, 36, 113, 107,
                    57, 62, 37, 107}), surfaceReady};
            LogUtils.d(decrypt_string.decrypt(new int[]{31447, 149, 182, 164, 178, 148, 184, 185, 163, 165, 184, 187, 187,
                    178, 165}), args);
            startDeferredPlay();
        }
    };

    @Override
    public VideoController getVideoController() {
        return getController();
    }

    /**
     * 将 Surface 重新绑定到当前 Player
     */
    protected void syncSurface() {
        // With no player there is nothing to bind the surface to.
        if (mediaPlayer == null)
            return;
        // The render view type decides the path: a texture view gets the SurfaceTexture, any other
        // view gets the SurfaceHolder.
        if (usesTextureView()) {
            // Compared by reference, so the same texture is not set on the player twice.
            if (surfaceTexture != null && surfaceTexture != mediaPlayer.getSurfaceTexture()) {
                mediaPlayer.setSurfaceTexture(surfaceTexture);
            }
        } else {
            if (surfaceHolder != null && surfaceHolder != mediaPlayer.getSurfaceHolder()) {
                mediaPlayer.setSurfaceHolder(surfaceHolder);
            }
        }
    }

    protected boolean usesTextureView() {
        // Returns false when there is no controller, which sends syncSurface down the holder path.
        return controller != null && controller.getRenderView() instanceof SSRenderTextureView;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setCurrentPosition(long p) {
        currentPosition = p;
        maxPosition = maxPosition > currentPosition ? maxPosition : currentPosition;
    }

    protected boolean hasContext() {
        return null != contextRef && null != contextRef.get();
    }

    /**
     * Runs the task at once if the render view is ready and a surface exists, or if the ad has
     * reward info or is a video type. Otherwise the task waits in pendingTasks for a surface
     * callback. A null task or a null adModel makes the call do nothing.
     */
    protected void runOrQueue(Runnable task) {
        if (task == null || adModel == null) {
            return;
        }
        if ((controller != null && controller.isRenderReady() && surfaceReady)
                || RewardInfoUtils.hasRewardInfo(adModel)
                || VideoUtils.isVideoType(adModel)) {
            task.run();
        } else {
            enqueueTask(task);
        }
    }

    protected int computeLoadState() {
        // Each condition alone gives 3, so the result is 3 if either holds and 0 if neither does.
        int loadState = 0;
        if (RewardPreloadConfig.isEnabled(adModel)) {
            loadState = 3;
        }
        if (hasStartOffset()) {
            loadState = 3;
        }
        return loadState;
    }

    public boolean hasStartOffset() {
        return startOffset > 0;
    }

    public long getStartOffset() {
        return startOffset;
    }

    // 开始播放之前确定 startOffset
    protected long resolveStartOffset(VideoSourceConfig config) {
        // A missing config or selected model gives no offset.
        if (config == null)
            return 0;
        VideoModel model = config.getSelected();
        if (model == null)
            return 0;
        // When adModel is null, every ad-type and state check below is skipped and only the cache
        // check decides.
        final int controllerState = adModel != null ? adModel.getEnterState() : 0;
        if (adModel != null) {
            int adType = AppUtils.getAdType(adModel);
            // An offset is possible only when the enter state is 6, 8 or 9, the ad type is 7 or 8,
            // and reward preload is off.
            if (!isErrorState(controllerState)) {
                return 0;
            }
            if (adType != 7 && adType != 8) {
                return 0;
            }
            if (RewardPreloadConfig.isEnabled(adModel)) {
                return 0;
            }
        }
        // The aspect-ratio value is scaled by 1000 below. For example, a = 2.5 with a model
        // duration of 15 passes the range check and gives 2500 when the cache is complete.
        double a = model.getAspectRatio();
        String prefix = decrypt_string.decrypt(new int[]{30481, 98, 101, 43});
        String tag = decrypt_string.decrypt(new int[]{19500, 68, 64, 88});
        if (a >= 0 && a < model.getDuration()) {
            long s = CacheDirManager.getProxy(config.getPlayerType()).getCachedLength(config);
            final int threshold = model.getPreloadSize();
            // A threshold of zero or less never counts as complete. A threshold of 300000 with
            // 300000 cached bytes does.
            boolean isCacheComplete = threshold > 0 && s >= threshold;
            LogUtils.d(tag, prefix + a + decrypt_string.decrypt(new int[]{26934, 22, 64, 85, 12}) + isCacheComplete
                    + decrypt_string.decrypt(new int[]{20007, 7, 81, 85, 29}) + controllerState);
            if (isCacheComplete) {
                // The assignment both stores the offset and returns it.
                return startOffset = (long) (a * 1000);
            }
        }
        // The zero returned here leaves any earlier startOffset in the field unchanged.
        LogUtils.d(tag, prefix + a + decrypt_string.decrypt(new int[]{52006, 6, 66, 28}) + model.getDuration());
        return 0;
    }

    /**
     * The list is created on the first call, so pendingTasks stays null until something is queued.
     */
    protected void enqueueTask(Runnable task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<Runnable>();
        }
        pendingTasks.add(task);
    }

    protected void flushPendingTasks() {
        final String tag = decrypt_string.decrypt(new int[]{6970, 120, 91, 73, 95, 121, 85, 84, 78, 72, 85, 86, 86, 95, 72});
        LogUtils.e(tag, decrypt_string.decrypt(new int[]{63944, 173, 176, 173, 171, 152, 173, 166, 172, 161, 166, 175, 137, 171,
                188, 161, 167, 166, 187, 242, 232, 170, 173, 174, 167, 186, 173, 232}));
        if (pendingTasks == null || pendingTasks.isEmpty()) {
            return;
        }
        LogUtils.e(tag, decrypt_string.decrypt(new int[]{8301, 8, 21, 8, 14, 61, 8, 3, 9, 4, 3, 10, 44, 14, 25, 4, 2, 3, 30,
                87, 77, 77, 8, 21, 8, 14}));
        // Iterates a copy, so a task that calls enqueueTask does not cause a
        // ConcurrentModificationException; what it queues waits for the next flush.
        List<Runnable> tasks = new ArrayList<Runnable>(pendingTasks);
        // Cleared before the tasks run, so anything they enqueue is kept for the next flush.
        pendingTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public void onSurfaceHolderCreated(VideoController renderView, SurfaceHolder holder) {
        // The flag and holder are stored first, so later runOrQueue calls see the surface even if
        // no player exists yet.
        surfaceReady = true;
        surfaceHolder = holder;
        // Without a player this returns before flushing, so queued tasks stay pending.
        if (mediaPlayer == null) return;
        if (null != mediaPlayer) {
            mediaPlayer.setSurfaceHolder(surfaceHolder);
        }
        LogUtils.e(decrypt_string.decrypt(new int[]{47114, 72, 107, 121, 111, 73, 101, 100, 126, 120, 101, 102, 102, 111, 120}),
                decrypt_string.decrypt(new int[]{23766, 165, 163, 164, 176, 183, 181, 179, 149, 164, 179, 183, 162, 179,
                178, 236, 246}));
        flushPendingTasks();
    }

    @Override
    public void onSurfaceHolderDestroyed(VideoController renderView, SurfaceHolder holder) {
        // The holder is dropped and the player is told its surface is no longer valid.
        surfaceReady = false;
        surfaceHolder = null;
        if (null != mediaPlayer) {
            mediaPlayer.setSurfaceValid(false);
        }
    }

    @Override
    public void onSurfaceTextureCreated(VideoController renderView, SurfaceTexture holder) {
        // Unlike the holder path, the flush below runs even when mediaPlayer is null.
        surfaceReady = true;
        surfaceTexture = holder;
        if (null != mediaPlayer) {
            mediaPlayer.setSurfaceTexture(holder);
            mediaPlayer.setSurfaceValid(surfaceReady);
        }
        LogUtils.e(decrypt_string.decrypt(new int[]{11480, 154, 185, 171, 189, 155, 183, 182, 172, 170, 183, 180, 180, 189,
                170}),
                decrypt_string.decrypt(new int[]{55544, 139, 141, 138, 158, 153, 155, 157, 172, 157, 128, 140, 141, 138,
                157, 187, 138, 157, 153, 140, 157, 156, 194, 216}));
        flushPendingTasks();
    }

    @Override
    public void onSurfaceTextureDestroyed(VideoController renderView, SurfaceTexture texture) {
        surfaceReady = false;
        LogUtils.e(decrypt_string.decrypt(new int[]{11531, 73, 106, 120, 110, 72, 100, 101, 127, 121, 100, 103, 103, 110, 121}),
                decrypt_string.decrypt(new int[]{26230, 5, 3, 4, 16, 23, 21, 19, 34, 19, 14, 2, 3, 4, 19, 50, 19, 5, 2,
                4, 25, 15, 19, 18, 76, 86}));
        if (null != mediaPlayer) {
            mediaPlayer.setSurfaceValid(false);
        }
        surfaceTexture = null;
        // Queued tasks run here even though surfaceReady is now false, because a flush calls them
        // directly and does not go back through runOrQueue.
        flushPendingTasks();
    }

    @Override
    public void onSurfaceHolderChanged(VideoController renderView, SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    protected void startDeferredPlay() {
        // Posting at the front of the queue puts the start ahead of other pending main-thread
        // messages. mediaPlayer is checked when the runnable runs, not when it is posted.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (null != mediaPlayer) {
                    Object[] args = {decrypt_string.decrypt(new int[]{25078, 132, 147, 133, 131, 155, 147, 160, 159, 146,
                            147, 153, 204, 214, 147, 142, 147, 149, 164, 147, 133, 131, 155, 147, 166, 154, 151, 143}),
                            surfaceReady};
                    LogUtils.d(decrypt_string.decrypt(new int[]{24395, 9, 42, 56, 46, 8, 36, 37, 63, 57, 36, 39, 39, 46, 57}),
                            args);
                    mediaPlayer.start();
                }
            }
        });
    }

    @Override
    public VideoMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public NativeVideoController getController() {
        return controller;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    @Override
    public void setSoundOn(boolean on) {
        soundOn = on;
        if (null != controller) {
            controller.setSoundEnabled(on);
        }
    }

    @Override
    public void setPlayDuration(long duration) {
        this.playDuration = duration;
    }

    @Override
    public boolean isPlaybackEnded() {
        return playbackEnded;
    }

    @Override
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public long getPlayerPosition() {
        // Reads the live player position, whereas getCurrentPosition returns the stored value.
        return null != getMediaPlayer() ? getMediaPlayer().getCurrentPosition() : 0;
    }

    /**
     * 根据起始偏移计算播放位置，循环视频超过 60 秒时按 60 秒折算
     */
    public long calculateSeekPosition(long sp, long duration) {
        long seek = getStartOffset();
        // Before playback starts, a position at or before the offset, or a position of zero, maps
        // to 0. With an offset of 2500, sp = 2000 gives 0.
        if (!isStarted()) {
            if (sp == seek) {
                return 0;
            }
            if (sp - seek < 0 || sp == 0) {
                return 0;
            }
        }
        if (adModel == null) {
            return sp;
        }
        // Cycle type 2 videos longer than 60 s wrap within a 60000 ms window; all others wrap over
        // their full duration.
        long cycleDuration = 60 * 1000;
        if (adModel.getCycleType() == 2 && duration > 60 * 1000) {
            if (useCachedSeek) {
                long last = lastSeekPosition;
                // If the position has moved by at least duration minus 60000 since the last
                // result, the cached result is returned unchanged.
                if (sp - last >= duration - 60 * 1000) {
                    return last;
                }
            }
        } else {
            cycleDuration = duration;
        }
        long realPosition = sp - seek;
        // A non-positive difference is wrapped by one cycle and the result is cached. With offset
        // 2500 and sp 4000 the result is 1500. After start, sp 1000 with a duration of 30000 gives
        // -1500 + 30000 = 28500.
        return lastSeekPosition = realPosition + cycleDuration * (realPosition > 0 ? 0 : 1);
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public long getDuration() {
        // Returns 0 when no player exists, which then flows into the report events as their
        // duration.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    protected void setReleased(boolean released) {
        this.released = released;
    }

    public void reportError(int errCode, int extra, String msg) {
        // Only the reference is checked, so a cleared referent still reports.
        if (null == contextRef) {
            return;
        }
        PlayRecord.Event builder = new PlayRecord.Event();
        builder.setTimestamp(getPlayerPosition());
        long duration = getDuration();
        builder.setDuration(duration);
        builder.setPosition(computePosition(duration));
        builder.setCode(errCode);
        builder.setLevel(extra);
        VideoReporter.reportPlayEvent(getController(), builder, msg);
    }

    /**
     * The argument is the total duration, passed on to calculateSeekPosition. The result is
     * currentPosition, adjusted for the offset only when one exists.
     */
    private long computePosition(long pos) {
        long z = getCurrentPosition();
        if (hasStartOffset()) {
            pos = calculateSeekPosition(z, pos);
        } else {
            pos = z;
        }
        return pos;
    }

    protected void reportProgressEvent() {
        PlayRecord.Event builder = new PlayRecord.Event();
        long totalDuration = getDuration();
        builder.setPosition(computePosition(totalDuration));
        builder.setDuration(totalDuration);
        builder.setTimestamp(getPlayerPosition());
        // The elapsed time is narrowed to int for setErrorTotal.
        builder.setErrorTotal((int) getElapsedTime());

        // Extras go onto the controller's video source config only when the reporter returns one.
        VideoSourceConfig model = VideoReporter.getVideoModel(controller);
        if (model != null) {
            Map<String, Object> params = buildEventParams();
            model.putExtra(decrypt_string.decrypt(new int[]{64685, 232, 245, 249, 255, 236, 242, 253, 225, 236, 244, 242, 236,
                    238, 249, 228, 226, 227}), params);
        }
        // The progress event goes out through reportPlayFirst, while the pause and continue events
        // below go through reportPlayProgress and reportPlayStatus.
        VideoReporter.reportPlayFirst(controller, builder);
    }

    protected void reportPauseEvent() {
        PlayRecord.Event builder = new PlayRecord.Event();
        long duration = getDuration();
        builder.setPosition(computePosition(duration));
        builder.setDuration(duration);
        builder.setTimestamp(getPlayerPosition());
        VideoSourceConfig model = VideoReporter.getVideoModel(controller);
        if (model != null) {
            Map<String, Object> params = buildEventParams();
            model.putExtra(decrypt_string.decrypt(new int[]{12560, 85, 72, 68, 66, 81, 79, 64, 92, 81, 73, 79, 81, 83, 68, 89,
                    95, 94}), params);
        }
        VideoReporter.reportPlayProgress(controller, builder);
    }

    protected void reportContinueEvent() {
        PlayRecord.Event builder = new PlayRecord.Event();
        long duration = getDuration();
        builder.setPosition(computePosition(duration));
        builder.setDuration(duration);
        builder.setTimestamp(getPlayerPosition());
        VideoSourceConfig model = VideoReporter.getVideoModel(controller);
        if (model != null) {
            Map<String, Object> params = buildEventParams();
            model.putExtra(decrypt_string.decrypt(new int[]{39488, 5, 24, 20, 18, 1, 31, 16, 12, 1, 25, 31, 1, 3, 20, 9, 15, 14}),
                    params);
        }
        VideoReporter.reportPlayStatus(getController(), builder);
    }

    protected void reportStartEvent() {
        PlayRecord.Event builder = new PlayRecord.Event();
        // This event carries only the completed flag and no positions or duration.
        builder.setCompleted(true);
        VideoSourceConfig model = VideoReporter.getVideoModel(controller);
        if (model != null) {
            Map<String, Object> params = buildEventParams();
            model.putExtra(decrypt_string.decrypt(new int[]{23994, 255, 226, 238, 232, 251, 229, 234, 246, 251, 227, 229, 233,
                    238, 251, 232, 238}), params);
        }
        VideoReporter.reportPlayFinish(controller, builder);
    }

    protected void reportRenderEvent() {
        // Uses the eventReporter field rather than the controller's config, and does nothing
        // without it.
        if (null == eventReporter) {
            return;
        }
        Map<String, Object> params = buildEventParams();
        eventReporter.putExtra(decrypt_string.decrypt(new int[]{31927, 242, 239, 227, 229, 246, 232, 231, 251, 246, 238, 232, 228, 227,
                246, 229, 227}), params);
        VideoReporter.startTracking(adModel, controller, eventReporter);
    }

    // 子类可重写以提供上报参数
    protected Map<String, Object> buildEventParams() {
        // The base class returns null, so every report attaches a null extras value unless a
        // subclass overrides this.
        return null;
    }

    /**
     * Forwards the mode to the player; with no player the mode is dropped, not stored.
     */
    public void setPlayerMode(int mode) {
        if (mediaPlayer != null) {
            mediaPlayer.setMode(mode);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
        void onProgress(long needCheckToReport, long duration);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public ProcessState getState() {
        ProcessState state = new ProcessState();
        // Copies currentPosition to activeTime, prepared to foreground, and looping to ready.
        state.activeTime = currentPosition;
        state.foreground = isPrepared();
        state.ready = isLooping();
        state.uploaded = isUploaded();
        return state;
    }

    @Override
    public boolean isSupported() {
        // The base class reports false for both isSupported and isAvailable.
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public interface RenderViewListener {
        void onRenderViewReady(VideoMediaPlayer mediaPlayer);
    }

    public boolean canAutoResume() {
        // The base class always allows auto-resume; subclasses can override this.
        return true;
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    public boolean isErrorState(int outer) {
        // resolveStartOffset uses this test: only enter states 6, 8 and 9 allow a start offset.
        return outer == 6 || outer == 8 || outer == 9;
    }
}
