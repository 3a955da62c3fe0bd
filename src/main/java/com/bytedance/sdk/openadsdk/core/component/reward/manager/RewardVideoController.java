/*
 * Holds the video player for a reward ad page and wraps it with null-tolerant accessors, playback
 * control, countdown bookkeeping and close or state reports. initPlayer builds a VideoAdPlayer or
 * DefaultAdPlayer once, passing adModel and adCallback, so setAdInfo and setAdCallback must come
 * first; bindPlayer instead injects a player and a source config. playVideo builds a
 * VideoSourceConfig from the ad when none was bound. updateRemainingSeconds and getSyncedPosition
 * turn reported progress into the countdown and a resume position. handleResume, syncAndRelease
 * and tryResumeAfterAd work together to release a stalled player on return and restart it at
 * mediaPosition. markFinished sets playbackLocked, which blocks later resume and seek calls, and
 * the remaining methods forward visibility and enable flags to the activity's top bar and to the
 * container.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.manager;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.VideoEngine;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.player.VideoTracker;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.callback.AdCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TypeFiveRewardHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardTopBar;
import com.bytedance.sdk.openadsdk.core.component.reward.player.DefaultAdPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.player.VideoAdPlayer;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.video.player2.BaseVideoPlayer;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;
import com.bytedance.sdk.openadsdk.stats.counter.VideoReporter;
import com.bytedance.sdk.openadsdk.stats.report.PlayRecord;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.Map;

public class RewardVideoController {
    /**
     * The gap in milliseconds that getSyncedPosition needs between the computed offset and
     * playedPosition before it jumps ahead.
     */
    private final int timeoutMillis = 210;
    // 播放进度记录
    protected long playedPosition;
    // 是否是视频素材
    boolean isVideoAd;
    private AdModel adModel;
    /**
     * When bindPlayer supplied a config, playVideo uses it as given instead of building one.
     */
    private VideoSourceConfig videoOptions;
    // 播放器实例
    VideoPlayer player;
    /**
     * Countdown in whole seconds: it starts from getAdDuration and updateRemainingSeconds keeps it
     * at zero or above.
     */
    protected int remainingSeconds;
    private FrameLayout container;
    /**
     * Handed to the player constructors, so it must be set before initPlayer to reach the player.
     */
    private AdCallback adCallback;
    private TTBaseVideoActivity activity;
    private String videoUrl;

    /**
     * Set to true by playVideo when the cached video file exists and is not empty.
     */
    boolean cacheReady = false;
    /**
     * 播放器被同步释放后设为true，恢复播放时清除
     */
    protected boolean pausedByUser = false;

    /**
     * 当前视频播放位置
     */
    long mediaPosition;

    /**
     * 激励视频完成标记
     */
    protected boolean rewardCompleted = false;

    /**
     * 视频播放锁定标记
     * 锁定后不允许再次播放视频
     */
    protected boolean playbackLocked = false;

    private boolean isInitialized = false;

    private boolean playButtonVisible;

    /**
     * Last position returned by the jump branch of getSyncedPosition, kept so later results do not
     * fall below it.
     */
    private long cachedPosition;


    public RewardVideoController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    public void setAdInfo(AdModel adModel) {
        this.adModel = adModel;
    }

    /**
     * 初始化播放器
     * 重复调用时直接返回，避免影响原有状态
     */
    public void initPlayer(FrameLayout container, String videoUrl, boolean isVideoAd) {
        // A repeated call keeps the first container, url and player untouched.
        if (isInitialized) {
            return;
        }
        isInitialized = true;
        this.container = container;
        this.videoUrl = videoUrl;
        this.isVideoAd = isVideoAd;
        // adModel and adCallback are read now; changing them later does not reach this player.
        if (isVideoAd) {
            player = new VideoAdPlayer(activity, this.container, adModel, adCallback);
        } else {
            player = new DefaultAdPlayer(activity, this.container, adModel, adCallback);
        }
        // The countdown starts at the ad duration truncated to an int, e.g. 15.7 becomes 15.
        remainingSeconds = (int) getAdDuration();
    }

    /**
     * 检查视频是否正在播放
     * @return 如果视频正在播放返回true，否则返回false
     */
    public boolean isPlaying() {
        return player != null && player.getEngine() != null && player.getEngine().isPrepared(); // 检查播放器是否正在播放
    }

    public boolean isPlayable() {
        return player != null && player.getEngine() != null && player.getEngine().isCompleted();
    }

    public boolean isPlayerCompleted() {
        return player != null && player.getEngine() != null && player.getEngine().isBuffering();
    }

    /**
     * 判断播放器是否可用
     */
    public boolean isPlayerAvailable() {
        // Available means a player exists and reports itself attached, independent of its engine.
        return player != null && player.isAttached();
    }

    public boolean isPausedByUser() {
        return pausedByUser;
    }

    public void setPausedByUser(boolean pausedByUser) {
        this.pausedByUser = pausedByUser;
    }

    /**
     * 获取当前视频播放位置
     */
    public long getMediaPosition() {
        return mediaPosition;
    }

    /**
     * 保存当前视频播放位置
     */
    public void setMediaPosition(long mediaPosition) {
        this.mediaPosition = mediaPosition;
    }

    /**
     * 上报视频关闭事件
     * 状态值：0/1 为未就绪时的静音/非静音，2/4 为就绪时的静音/非静音
     */
    public void reportCloseState(boolean isEndCardReady) {
        if (player == null) {
            return;
        }
        // Example: end card ready and sound off gives 2; not ready and sound on gives 1.
        int status = 1;
        if (isEndCardReady) {
            if (isMuted()) {
                status = 2;
            } else {
                status = 4;
            }
        } else {
            if (isMuted()) {
                status = 0;
            } else {
                status = 1;
            }
        }

        // The event carries the duration, getCurrentPosition as timestamp and, when the player is
        // a BaseVideoPlayer, a seek target; the retry count is 0 when muted and 1 otherwise.
        PlayRecord.Event builder = new PlayRecord.Event();
        builder.setDuration(getPlayerDuration());
        long currentPosition = getCurrentPosition();
        builder.setTimestamp(currentPosition);
        long playerPosition = getPlayerPosition();
        if (getVideoController() != null) {
            long seekTarget = getVideoController().computeSeekTarget(playerPosition, currentPosition);
            builder.setPosition(seekTarget);
        }
        builder.setRetryCount(isMuted() ? 0 : 1);
        builder.setTotalCount(status);
        VideoReporter.reportPlayClose(player.getTracker(), builder);
    }

    /**
     * 同步播放进度，并在需要时释放播放器
     */
    private void syncAndRelease() {
        if (player == null || player.getEngine() == null) {
            return;
        }
        // The position is saved before any release so resumeIfNeeded can seek back to it.
        mediaPosition = player.getCurrentPosition();
        // An ended or unprepared engine is released, and pausedByUser tells tryResumeAfterAd that
        // this player needs retryPlay; the player reference itself is kept.
        if (player.getEngine().isEnded() || !player.getEngine().isPrepared()) {
            player.resume();
            player.release();
            pausedByUser = true;
        }
    }


    /**
     * 释放资源
     */
    public void release() {
        if (player == null) {
            return;
        }
        player.release();
        // After this every accessor returns its default, and getPlayerPosition falls back to
        // mediaPosition.
        player = null;
    }

    /**
     * 可播放时设置静音
     */
    public void resumeIfPlaying() {

        if (player == null) {
            return;
        }
        // Mutes only when the engine reports completed.
        if (isPlayable()) {
            player.setMuted(true);
        }
    }

    /**
     * 暂停
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlayer() {
        if (player != null) {
            // Once markFinished has run, resume requests are dropped.
            if (playbackLocked) {
                return;
            }
            player.resume();
        }
    }

    /**
     * 滑动至指定位置，位置为0时从头开始播放
     */
    public void seekTo(long mediaPosition, boolean isMuted) {
        if (player != null) {
            if (playbackLocked) {
                return;
            }
            // A nonzero position seeks and applies the mute flag; 0 restarts with start() and
            // leaves the mute state alone.
            if (mediaPosition != 0) {
                player.seekPosition(mediaPosition);
                player.setMuted(isMuted);
            } else {
                player.start();
            }
        }
    }

    /**
     * 停止播放
     */
    public void finishPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 播放器是否已经开始播放
     */
    public boolean isPlayerStarted() {
        if (player != null) {
            return player.isStarted();
        }
        return false;
    }

    /**
     * 播放器是否正在缓冲
     */
    public boolean isPlayerBuffering() {
        if (player != null) {
            return player.isBuffering();
        }
        return false;
    }

    /**
     * 设置播放器扩展参数
     */
    public void setPlayerExtras(Map<String, Object> extras) {
        if (player != null) {
            player.setExtras(extras);
        }
    }

    /**
     * 设置播放器监听
     */
    public void setPlayerListener(VideoPlayer.Listener listener) {
        if (player != null) {
            player.setListener(listener);
        }
    }

    /**
     * 设置静音开关
     */
    public void setMuted(boolean isMuted) {
        if (player != null) {
            player.setMuted(isMuted);
        }
    }

    /**
     * 播放器是否已暂停
     */
    public boolean isPlayerPaused() {
        if (player != null) {
            return player.isPaused();
        }
        return false;
    }

    public long getBufferedPosition() {
        if (player != null) {
            return player.getPosition();
        }
        return 0;
    }

    /**
     * 获取播放器当前播放状态
     */
    public int getPlayerStatus() {
        if (player != null) {
            return player.getStatus();
        }
        return 0;
    }

    /**
     * 获取播放器当前播放位置，无播放器时返回保存的位置
     */
    public long getPlayerPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        // With no player this returns the position saved by syncAndRelease or setMediaPosition.
        return mediaPosition;
    }

    /**
     * 获取播放器当前播放总时长
     */
    public long getPlayerDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * 获取播放器当前状态
     */
    public int getPlayerState() {
        if (player != null) {
            return player.getState();
        }
        return 0;
    }

    /**
     * 切换静音状态
     */
    public void toggleMute() {
        if (player != null && player.getEngine() != null) {
            player.getEngine().toggleMute();
        }
    }

    public long getCurrentPosition() {
        if (player != null) {
            // The sum of the player's position and duration, e.g. 3000 + 15000 = 18000; 0 without
            // a player.
            return player.getPosition() + player.getDuration();
        }
        return 0;
    }

    public long getPlayPosition() {
        if (player != null) {
            return player.getPosition();
        }
        return 0;
    }

    /**
     * 尝试恢复视频播放
     *
     * @return true-已重新播放，false-播放器状态未变化
     */
    public boolean tryResumeAfterAd() {
        if (player != null) {
            if (player.getEngine() != null) {
                VideoEngine engine = player.getEngine();
                // A buffering or failed engine is retried in place and counts as resumed.
                if (engine.isBuffering() || engine.isError()) {
                    ((BaseVideoPlayer) player).retryPlay();
                    return true;
                }
            } else {
                // 播放器已被释放，需要重新播放
                if (isPausedByUser()) {
                    // The flag is cleared first so a second call does not retry the same released
                    // player again.
                    setPausedByUser(false);
                    ((BaseVideoPlayer) player).retryPlay();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否存在播放器
     */
    public boolean hasPlayer() {
        return player != null;
    }

    /**
     * 播放器存在但引擎为空
     */
    public boolean isPlayerMissing() {
        return player != null && player.getEngine() == null;
    }

    /**
     * 播放视频
     *
     * @param position    播放位置，单位：毫秒
     */
    public boolean playVideo(long position, boolean needOffload, int status) {
        String tag = decrypt_string.decrypt(new int[]{11697, 229, 229, 243, 208, 194, 212, 231, 216, 213, 212, 222, 240, 210, 197, 216, 199, 216, 197, 200});
        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{52774, 86, 74, 71, 95, 112, 79, 66, 67, 73, 6, 85, 82, 71, 84, 82}));
        // Needs both a player and a video model for the ad; otherwise it logs and returns false.
        if (player != null && VideoInfo.getOrCreateModel(adModel) != null) {
            // 视频源配置
            VideoSourceConfig videoSourceConfig = videoOptions;
            // A bound config is used untouched; a built one is not stored back, so each call
            // builds it again.
            if (videoSourceConfig == null) {
                //缓存路径
                File file = new File(CacheDirManager.getProxy(adModel.getCacheLevel()).getPrimaryDir(), VideoInfo.getVideoPath(adModel));
                // The cache flag only records that a non-empty file is present; the config is
                // built the same way either way.
                if (file.exists() && file.length() > 0) {
                    cacheReady = true;
                }
                videoSourceConfig = VideoInfo.createRequest(1, adModel);
                videoSourceConfig.setDuration(adModel.getSkipTime());
                videoSourceConfig.setDuration(container == null ? 100 : container.getWidth());
                videoSourceConfig.setMaxRetry(container == null ? 100 : container.getHeight());
                videoSourceConfig.setMaxRetry(adModel.getShakeThreshold());
                // The start position in milliseconds goes in through setCacheTime, and needOffload
                // becomes the auto-play flag.
                videoSourceConfig.setCacheTime(position);
                videoSourceConfig.setAutoPlay(needOffload);

                // Reward videos start muted.
                if (RewardInfoUtils.isRewardVideo(adModel)) {
                    videoSourceConfig.setMuted(true);
                }
            }

            boolean play = player.play(videoSourceConfig);

            return play;
        }
        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{37094, 150, 138, 135, 159, 176, 143, 130, 131, 137, 198, 133, 137, 136, 146, 148, 137, 138, 138, 131, 148, 198, 137, 148, 198, 144, 143, 130, 131, 137, 198, 143, 149, 198, 163, 139, 150, 146, 159}));
        return false;
    }

    public void onStart() {
    }

    public void destroy() {
        release();
    }

    /**
     * 检查激励视频是否已完成
     * @return 激励视频完成状态
     */
    public boolean isRewardCompleted() {
        return rewardCompleted;
    }
    /**
     * 设置激励视频完成状态
     */
    public void setRewardCompleted(boolean rewardCompleted) {
        this.rewardCompleted = rewardCompleted;
    }

    /**
     * 标记奖励已发放
     */
    public void markRewardGranted() {
        try {
            // The flag is set before the activity call, so it stays true even if that call throws;
            // the throwable is only logged.
            rewardCompleted = true;
            activity.setRewardGranted(true);
        } catch (Throwable t) {
            String msg = decrypt_string.decrypt(new int[]{61341, 242, 243, 205, 252, 232, 238, 248, 189, 233, 245, 239, 242, 234, 189, 216, 229, 254, 248, 237, 233, 244, 242, 243, 189, 167}) + t.getMessage();
            LogUtils.error(decrypt_string.decrypt(new int[]{19702, 162, 162, 180, 151, 133, 147, 160, 159, 146, 147, 153, 183, 149, 130, 159, 128, 159, 130, 143}), msg);
        }
    }

    public void clearRewardGranted() {
        try {
            // As above, the flag is cleared even if resetting the activity throws.
            rewardCompleted = false;
            activity.resetRewardState();
        } catch (Throwable t) {
            String msg = decrypt_string.decrypt(new int[]{2931, 28, 29, 48, 28, 29, 7, 26, 29, 6, 22, 83, 7, 27, 1, 28, 4, 83, 54, 11, 16, 22, 3, 7, 26, 28, 29, 83, 73}) + t.getMessage();
            LogUtils.error(decrypt_string.decrypt(new int[]{46796, 152, 152, 142, 173, 191, 169, 154, 165, 168, 169, 163, 141, 175, 184, 165, 186, 165, 184, 181}), msg);
        }
    }

    public void handleResume(boolean jumpStatus, TTBaseVideoActivity activity, boolean isTop) {
        // Nothing happens unless the page is on top, no jump is pending and the reward is not yet
        // complete.
        if (!isTop || jumpStatus || rewardCompleted) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{19207, 83, 83, 69, 102, 116, 98, 81, 110, 99, 98, 104, 70, 100, 115, 110, 113, 110, 115, 126});
        // When the engine reports buffering, the reward controller's saved play state decides:
        // started means release and restart, otherwise seek to the saved position with its mute
        // flag. A null state seeks to 0, which restarts from the beginning.
        if (isPlayerCompleted()) {
            VideoPlayState playState = this.activity.getRewardController().getPlayState();
            long position = 0;
            boolean isOutPlay = false;
            boolean isOutMute = false;
            if (playState != null) {
                isOutPlay = playState.isStarted();
                position = playState.getPosition();
                isOutMute = playState.isMuted();
            }
            if (isOutPlay) {
                syncAndRelease();
                resumeIfNeeded(activity);
            } else {
                seekTo(position, isOutMute);
            }
            Log.i(tag, decrypt_string.decrypt(new int[]{8096, 210, 197, 211, 213, 205, 197, 239, 210, 242, 197, 211, 212, 193, 210, 212, 246, 201, 196, 197, 207, 154, 128, 195, 207, 206, 212, 201, 206, 213, 197, 128, 208, 204, 193, 217}));
        } else {
            // In every other case the player is synced, possibly released, and restarted if
            // tryResumeAfterAd succeeds.
            syncAndRelease();
            resumeIfNeeded(activity);
            Log.i(tag, decrypt_string.decrypt(new int[]{41843, 1, 22, 0, 6, 30, 22, 60, 1, 33, 22, 0, 7, 18, 1, 7, 37, 26, 23, 22, 28, 73, 83, 1, 22, 16, 1, 22, 18, 7, 22, 83, 5, 26, 23, 22, 28, 83, 3, 31, 18, 10, 22, 1, 83, 85, 83, 22, 11, 22, 16, 83, 3, 31, 18, 10}));
        }
    }

    /**
     * 尝试恢复视频播放，成功后从保存的位置继续播放
     */
    protected void resumeIfNeeded(TTBaseVideoActivity activity) {
        // Only a successful restart is followed by a seek, using the position saved by
        // syncAndRelease.
        if (tryResumeAfterAd()) {
            if (activity != null) {
                activity.seekAndPlay(getMediaPosition(), true);
            }
        }
    }

    public double getAdDuration() {
        if (VideoInfo.getOrCreateModel(adModel) == null) {
            return 0;
        }
        // The value from VideoInfo.getFileSize serves as the duration in seconds; play style 2
        // caps it at 60, so 75 becomes 60. Without a video model it is 0.
        double duration = VideoInfo.getFileSize(adModel);
        if (adModel.getPlayStyle() == 2 && duration > 60) {
            duration = 60;
        }
        return duration;
    }
    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public long getResumePosition() {
        long syncedPosition = getSyncedPosition();
        BaseVideoPlayer playback = getVideoController();
        // A seek-ready player replaces the synced value with its own seek target computed from
        // playedPosition and the play position.
        if (playback != null && playback.isSeekReady()) {
            syncedPosition = playback.computeSeekTarget(playedPosition, getPlayPosition());
        }
        return syncedPosition;
    }

    public long getSyncedPosition() {
        if (isPlayerStarted()) {
            // Example: a 2000 ms offset with play count 1 and playedPosition 1500 gives 500 > 210,
            // so 3500 is cached and returned; otherwise the larger of playedPosition and the
            // cached value is returned.
            double v = clipOffsetMillis() * getVideoController().getPlayCount();
            if (v - playedPosition > timeoutMillis) {
                return cachedPosition = (long) (playedPosition + v);
            }

        }
        return Math.max(playedPosition, cachedPosition);
    }

    /** The play stats' duration in ms (the video's clip offset); 0 when the ad carries none. */
    private double clipOffsetMillis() {
        com.bykv.vk.openvk.component.video.api.model.VideoPlayStats stats = VideoInfo.getAdModel(adModel);
        // The stats duration is converted from seconds to milliseconds.
        return stats == null ? 0 : stats.getDuration() * 1000.0;
    }

    public void updateRemainingSeconds(long progress) {
        // Progress is stored first because each branch below derives the countdown from it or from
        // the player.
        this.playedPosition = progress;
        BaseVideoPlayer playback = getVideoController();
        if (!isPlayerBuffering() && isPlayerStarted()) {
            double clipOffset = clipOffsetMillis();
            // Example: duration 30, played 12000 ms and offset 2000 ms give round(30 - 14.0) = 16;
            // a negative result is held at 0.
            remainingSeconds = (int) Math.max(0, Math.round(getAdDuration() - (playedPosition + clipOffset) / 1000));
        } else {
            if (playback != null && !(activity.getRewardController() instanceof TypeFiveRewardHandler)) {
                // The last position is divided as a long, e.g. 30 - 12500/1000 = 30 - 12 = 18.
                long lastPosition = playback.getLastPosition();
                remainingSeconds = Math.max(0, (int) (getAdDuration() - lastPosition / 1000));
            } else {
                // TypeFiveRewardHandler pages, or pages without a player, count down from the
                // reported progress alone.
                remainingSeconds = Math.max(0, (int) (getAdDuration() - playedPosition / 1000));
            }
        }
    }

    public BaseVideoPlayer getVideoController() {
        // Callers rely on any player in use being a BaseVideoPlayer; a null player gives null.
        return (BaseVideoPlayer) getPlayer();
    }

    public boolean isVideoLoaded() {
        BaseVideoPlayer playback = getVideoController();
        if (playback == null) {
            return false;
        }
        return playback.isSeekable();
    }

    public boolean isPlayerError() {
        if (player == null) {
            return false;
        }
        return player.isError();
    }

    public VideoTracker getPlayerConfig() {
        if (player != null) {
            return player.getTracker();
        }
        return null;
    }

    public boolean isMuted() {
        if (player != null) {
            if (player.getEngine() != null) {
                // With no engine this reports not muted, which reportCloseState then treats as
                // sound on.
                return !player.getEngine().isSoundOn();
            }
        }
        return false;
    }

    public void setPlayerProgress(int progress) {
        if (player != null) {
            player.setProgress(progress);
        }
    }

    public VideoPlayer getPlayer() {
        return player;
    }


    public void reportCurrentState() {
        PlayRecord.Event builder = new PlayRecord.Event();
        long currentPosition = getCurrentPosition();
        long playerPosition = getPlayerPosition();
        if (getVideoController() != null) {
            long seekTarget = getVideoController().computeSeekTarget(playerPosition, currentPosition);
            builder.setPosition(seekTarget);
        }
        builder.setTimestamp(currentPosition);
        builder.setDuration(getPlayerDuration());
        // Code 3 and the player's current state mark this event apart from the close report.
        builder.setCode(3);
        builder.setState(getPlayerState());
        VideoReporter.reportPlayEvent(getPlayerConfig(), builder, activity.getReportTag());
    }

    public boolean isFinished() {
        return playbackLocked;
    }

    public void markFinished() {
        // Nothing in this class clears the lock, so resumePlayer and seekTo stay blocked from here
        // on.
        playbackLocked = true;
    }

    public void releaseHandler() {
        try {
            // Any failure while refreshing the layout is swallowed.
            if (player instanceof BaseVideoPlayer) {
                ((BaseVideoPlayer) player).refreshLayout();
            }
        } catch (Throwable t) {
            // 忽略
        }
    }

    // 绑定 Player 和 MediaSource
    public void bindPlayer(AdModel adModel, VideoPlayer playback, VideoSourceConfig source) {
        this.adModel = adModel;
        // Replaces the player without touching isInitialized, and the stored source config makes
        // playVideo skip building its own.
        this.player = playback;
        this.videoOptions = source;
    }

    public void setAdCallback(AdCallback callback) {
        this.adCallback = callback;
    }

    public void setVolume(float volume) {
        if (player != null && player.getEngine() != null) {
            player.getEngine().setVolume(volume);
        }
    }

    /** The player's report extras, or the page's when the player keeps none. */
    public Map<String, Object> getExtraParams() {
        BaseVideoPlayer playback = getVideoController();
        return playback != null ? playback.getExtras() : activity.getExtraParams();
    }

    // The page's controls, as the end cards drive them.

    public void setCloseVisible(boolean visible) {
        RewardTopBar bar = activity.getTopBar();
        if (bar != null) {
            bar.setCloseVisible(visible);
        }
    }

    public void setDislikeVisible(boolean visible) {
        RewardTopBar bar = activity.getTopBar();
        if (bar != null) {
            bar.setDislikeVisible(visible);
        }
    }

    /** The skip button and countdown text, as RewardTopBar.setSkipText takes them. */
    public void updateSkipButton(boolean downloadMode, String text, String extra, boolean skipEnabled, boolean closeEnabled) {
        RewardTopBar bar = activity.getTopBar();
        if (bar != null) {
            bar.setSkipText(downloadMode, text, extra, skipEnabled, closeEnabled);
        }
    }

    public boolean isSkipButtonShowing() {
        RewardTopBar bar = activity.getTopBar();
        return bar != null && bar.isSkipShowing();
    }

    /** The ad's title and action bar. */
    public void setTitleVisible(boolean visible) {
        // Hidden means GONE, so the panel gives up its layout space.
        activity.setPanelVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The layer over the video that takes the clicks on it. */
    public void setClickAreaVisible(boolean visible) {
        if (container != null) {
            // Toggles whether the container consumes clicks; its visibility is unchanged.
            container.setClickable(visible);
        }
    }

    public void setPlayButtonVisible(boolean visible) {
        // Only stored; nothing in this class reads it back.
        playButtonVisible = visible;
    }

    public void setTouchEnabled(boolean enabled) {
        if (container != null) {
            container.setEnabled(enabled);
        }
    }

    /** The end card finished: the video plays no more. */
    public void onEndCardFinished() {
        // Pauses before locking, because once locked resumePlayer and seekTo no longer act.
        pausePlayer();
        markFinished();
    }
}
