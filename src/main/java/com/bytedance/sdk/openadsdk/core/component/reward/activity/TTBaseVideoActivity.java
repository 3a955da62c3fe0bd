package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.appinfo.AdActivityController;
import com.bytedance.sdk.openadsdk.core.callback.AdCallback;
import com.bytedance.sdk.openadsdk.core.clickguard.event.ClickEventReporter;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardAd;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.BaseRewardPage;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.DrawRewardPage;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.FallbackRewardPage;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPlayableController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardVideoController;
import com.bytedance.sdk.openadsdk.core.component.reward.e.e;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardTopBar;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reward and full-screen video page. It takes the ad that RewardAd.showAd handed it, picks the page kind for
 * the ad (draw, playable, fallback or video), builds its views, plays the video with the page's player
 * (RewardVideoController), shows the reward countdown in the top bar, hands the reward to the ad's listener when it
 * is earned, and tells the listener when the page closes.
 */
public abstract class TTBaseVideoActivity extends Activity implements RewardTopBar.Listener, AdCallback, VideoPlayState,
        AdActivityController {
    public static final String EXTRA_AD_KEY = "reward_ad_key";
    private static final Map<String, RewardAd> PENDING = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> eventExtras = new HashMap<>();
    private final Map<String, Object> extraParams = new HashMap<>();
    protected RewardAd rewardAd;
    protected AdModel adModel;
    protected BaseRewardPage rewardController;
    protected com.bytedance.sdk.openadsdk.core.component.reward.manager.RewardVideoController videoController;
    protected RewardLayout rewardLayout;
    private View contentView;
    private e eventReporter;
    private ClickEventReporter clickEventReporter;
    private boolean rewardGranted;
    private int rewardStatus = -1;
    private boolean userInteracted;
    private boolean countdownPaused;
    private long countdownMillis = -1;
    private boolean closed;

    /** Starts the page for the ad; RewardAd calls this. */
    public static void start(Context context, Class<? extends TTBaseVideoActivity> page, RewardAd ad) {
        String key = UUID.randomUUID().toString();
        PENDING.put(key, ad);
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_AD_KEY, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_AD_KEY);
        rewardAd = key == null ? null : PENDING.remove(key);
        if (rewardAd == null || rewardAd.getAdModel() == null) {
            finish();
            return;
        }
        if (AppContext.getContext() == null) {
            AppContext.setContext(getApplicationContext());
        }
        adModel = rewardAd.getAdModel();
        rewardController = createController(adModel);
        contentView = rewardController.createContentView();
        setContentView(contentView);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        rewardLayout = rewardController.createRewardLayout(landscape);
        rewardController.onLayoutCreated(rewardLayout);
        rewardLayout.getTopBar().setListener(this);
        rewardController.setupControls();
        rewardController.loadItems();

        videoController = new com.bytedance.sdk.openadsdk.core.component.reward.manager.RewardVideoController(this);
        videoController.setAdInfo(adModel);
        videoController.setAdCallback(this);
        videoController.initPlayer(rewardLayout.getVideoContainer(), VideoInfo.getVideoUrl(adModel),
                RewardVideoController.isVideoMaterial(adModel));
        videoController.setPlayerListener(new VideoPlayer.Listener() {
            @Override
            public void onProgress(long position, long duration) {
                videoController.updateRemainingSeconds(position);
                rewardController.onProgress(position, duration);
            }

            @Override
            public void onComplete() {
                rewardController.onPlayEnd(true);
            }

            @Override
            public void onError(int code, String message) {
                rewardController.onPlayEnd(false);
            }
        });
        rewardController.updateViewVisibility();
        rewardAd.notifyShow();
        videoController.playVideo(0, true, 0);
        rewardController.onPageReady();
    }

    /** The page kind for the ad: a draw list, a playable page, a page without video, or the video page. */
    protected BaseRewardPage createController(AdModel model) {
        if (DrawRewardPage.isDrawSupported(model)) {
            return new DrawRewardPage(this, model);
        }
        if (AdModel.isPlayableMaterial(model)) {
            return new RewardPlayableController(this, model);
        }
        if (!AdModel.hasVideo(model)) {
            return new FallbackRewardPage(this, model);
        }
        return new RewardVideoController(this, model);
    }

    public View getContentView() {
        return contentView;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public BaseRewardPage getRewardController() {
        return rewardController;
    }

    public BaseRewardPage getRewardHandler() {
        return rewardController;
    }

    public com.bytedance.sdk.openadsdk.core.component.reward.manager.RewardVideoController getVideoController() {
        return videoController;
    }

    public RewardTopBar getTopBar() {
        return rewardLayout == null ? null : rewardLayout.getTopBar();
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler getMainHandler() {
        return handler;
    }

    public e getEventReporter() {
        if (eventReporter == null) {
            eventReporter = new e(this);
            eventReporter.bind(adModel, adModel == null ? null : adModel.getAdId(), contentView);
        }
        return eventReporter;
    }

    public Map<String, Object> getEventExtras() {
        return eventExtras;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    /** The page hands out a reward (not a full-screen ad). */
    public boolean isRewardEnabled() {
        return rewardAd != null && rewardAd.isRewardEnabled();
    }

    public String getReportTag() {
        return rewardAd != null && rewardAd.isRewardEnabled() ? "reward_video" : "fullscreen_video";
    }

    public void setClickEventReporter(ClickEventReporter reporter) {
        this.clickEventReporter = reporter;
    }

    /** The reward was earned (or taken back): the first grant goes to the ad's listener. */
    public void setRewardGranted(boolean granted) {
        if (granted && !rewardGranted && rewardAd != null) {
            rewardGranted = true;
            rewardAd.notifyReward(true);
        }
        rewardGranted = granted || rewardGranted;
    }

    public boolean isRewardGranted() {
        return rewardGranted;
    }

    public void resetRewardState() {
        rewardGranted = false;
        rewardStatus = -1;
    }

    /** 0: the reward is due. */
    public void setRewardStatus(int status) {
        this.rewardStatus = status;
    }

    /** The draw page's reward count was reached: the reward is granted. */
    public void onRewardReached() {
        videoController.markRewardGranted();
    }

    public void updateRewardCountdown(int seconds) {
        if (seconds <= 0) {
            videoController.markRewardGranted();
        }
    }

    public void updatePlayedTime(int playedMillis, boolean finished) {
        eventExtras.put("played_time", playedMillis);
        if (finished) {
            rewardController.onPlayEnd(true);
        }
    }

    public void onSkipCountdownFinished() {
        RewardTopBar topBar = getTopBar();
        if (topBar != null) {
            topBar.setCloseVisible(true);
        }
    }

    public void setSkipVisibility(int visibility) {
        RewardTopBar topBar = getTopBar();
        if (topBar != null) {
            topBar.setVisible(visibility == View.VISIBLE);
        }
    }

    public void onCountdownTick(long value) {
        eventExtras.put("countdown", value);
    }

    public void pauseCountdown() {
        countdownPaused = true;
    }

    public void resumeCountdown(long millis) {
        countdownPaused = false;
        countdownMillis = millis;
    }

    public void setPanelVisibility(int visibility) {
        if (rewardLayout != null) {
            rewardLayout.setFooterVisibility(visibility);
        }
    }

    public void setPageState(boolean contentVisible, boolean controlsVisible) {
        if (rewardLayout != null) {
            rewardLayout.setContentVisible(!contentVisible || controlsVisible);
            rewardLayout.setHeaderVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void onDownloadStarted(int source) {
        userInteracted = true;
        eventExtras.put("download_source", source);
    }

    /**
     * The ad's controller acted for this page: it bound the ad's app download (1: the page's web
     * bridge, 2: a template ad's click), which counts as the user's download.
     */
    @Override
    public void notifyAction(int action) {
        onDownloadStarted(action);
    }

    public boolean hasUserInteracted() {
        return userInteracted;
    }

    public void pauseVideo() {
        videoController.pausePlayer();
    }

    public void resumeVideo() {
        videoController.resumePlayer();
    }

    public void pauseForEndCard() {
        pauseVideo();
    }

    public void resumeFromEndCard() {
        resumeVideo();
    }

    /** Plays the video again from its start. */
    public void replay() {
        videoController.seekTo(0, videoController.isMuted());
    }

    public void seekAndPlay(long position, boolean resume) {
        videoController.seekTo(position, videoController.isMuted());
        if (resume) {
            videoController.resumePlayer();
        }
    }

    /** Closes the page; the ad's listener hears it once. */
    public void finishAd(boolean byUser, boolean finishPage) {
        if (!closed) {
            closed = true;
            videoController.markFinished();
            if (rewardAd != null) {
                rewardAd.notifyClose();
            }
        }
        if (finishPage) {
            finish();
        }
    }

    @Override
    public void onSkip() {
        userInteracted = true;
        rewardController.onSkipClicked();
        if (!rewardController.isRewardDialogShowing()) {
            videoController.finishPlayback();
            rewardController.onPlayEnd(false);
        }
    }

    @Override
    public void onClose() {
        if (rewardController.canClosePage() || rewardGranted) {
            finishAd(true, true);
        }
    }

    /** A close asked for by the page's content (1: the web end card), kept beside the download's source. */
    public void onCloseClicked(int source) {
        eventExtras.put("close_source", source);
        onClose();
    }

    @Override
    public void onSoundToggle() {
        videoController.setMuted(!videoController.isMuted());
    }

    @Override
    public void onDislike() {
        finishAd(true, true);
    }

    @Override
    public void onBackPressed() {
        onClose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (rewardController != null) {
            rewardController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pausePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoController != null && !closed) {
            videoController.resumePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (videoController != null) {
            videoController.destroy();
        }
        if (rewardController != null) {
            rewardController.onPause();
        }
    }

    // AdCallback: the player's news.

    @Override
    public void onVideoStart() {
        eventExtras.put("video_started", true);
    }

    @Override
    public void onVideoComplete() {
        eventExtras.put("video_completed", true);
        if (rewardAd != null) {
            rewardAd.notifyVideoComplete();
        }
    }

    @Override
    public void onVideoError(int what, int extra) {
        eventExtras.put("video_error", what);
    }

    // VideoPlayState: the page's player as the click handling and bottom bar read it.

    @Override
    public boolean isStarted() {
        return videoController != null && videoController.isPlayerStarted();
    }

    @Override
    public long getPosition() {
        return videoController == null ? 0 : videoController.getPlayerPosition();
    }

    @Override
    public boolean isMuted() {
        return videoController != null && videoController.isMuted();
    }

    @Override
    public int getState() {
        return videoController == null ? 0 : videoController.getPlayerState();
    }

    @Override
    public void onCloseAnimationEnd() {
        finishAd(true, true);
    }

    @Override
    public void onBottomBarHidden() {
        setPanelVisibility(View.VISIBLE);
    }
}
