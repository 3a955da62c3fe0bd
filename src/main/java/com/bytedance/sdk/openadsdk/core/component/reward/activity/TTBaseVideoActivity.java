package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.bytedance.sdk.component.inject.runtime.ActionContext;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.callback.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.bottombar.BottomBarController;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.component.reward.e.VideoEventReporter;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.manager.NetworkUiHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.manager.RewardEndCardManager;
import com.bytedance.sdk.openadsdk.core.component.reward.manager.RewardNetworkController;
import com.bytedance.sdk.openadsdk.core.component.reward.manager.RewardWebController;
import com.bytedance.sdk.openadsdk.core.component.reward.ut.RewardDialogChain;
import com.bytedance.sdk.openadsdk.core.component.reward.ut.FallbackRewardDialog;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardTopBar;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.endcard.web.handler.TypeFourRewardHandler;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reward and full-screen video page. It takes the ad that RewardAd.showAd handed it, picks the page kind for
 * the ad (draw, playable, fallback or video), builds its views, plays the video with the page's player
 * (RewardVideoController), shows the reward countdown in the top bar and the bottom bar (BottomBarController), hands the
 * reward to the ad's listener when it is earned, offers the reward-dialog chain when the user skips before it, shows
 * the end card when the video ends (RewardEndCardManager, or the web end card TypeFourRewardHandler), and tells the
 * listener when the page closes. RewardWebController and RewardNetworkController follow the page's life.
 */
public abstract class TTBaseVideoActivity extends Activity implements RewardTopBar.Listener, AdCallback, VideoPlayState,
        AdActivityController, NetworkUiHandler, RewardCallback {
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
    private VideoEventReporter eventReporter;
    private ClickEventReporter clickEventReporter;
    private boolean rewardGranted;
    private int rewardStatus = -1;
    private boolean userInteracted;
    private boolean countdownPaused;
    private long countdownMillis = -1;
    private boolean closed;
    private boolean endCardShown;
    private RewardWebController rewardWebController;
    private RewardEndCardManager endCardManager;
    private RewardNetworkController networkController;
    private BottomBarController bottomBar;
    private AbstractEndCardFrameLayout endCardLayout;
    /** The end card of an ad whose end card is a web page, or null. */
    private TypeFourRewardHandler webEndCard;
    /** Counts the end card's skip time down, once a second while the end card shows. */
    private final Runnable endCardTick = new Runnable() {
        @Override
        public void run() {
            endCardManager.tickCountdown();
            handler.postDelayed(this, 1000);
        }
    };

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
                bottomBar.updateCountdown(videoController.getRemainingSeconds());
                endCardManager.updateProgress(position, duration, duration > 0 ? (int) (position * 100 / duration) : 0);
            }

            @Override
            public void onComplete() {
                onPlayEnd(true);
            }

            @Override
            public void onError(int code, String message) {
                onPlayEnd(false);
            }
        });
        // The page's controllers: the web download handling, the end cards, the network state, the bottom bar with
        // the reward countdown, and the web end card of an ad whose end card is a web page.
        rewardWebController = new RewardWebController(this);
        rewardWebController.initialize(adModel, VideoInfo.getVideoUrl(adModel), getReportTag());
        endCardLayout = new AbstractEndCardFrameLayout(this) {
        };
        endCardLayout.setVisibility(View.GONE);
        addOverContent(endCardLayout);
        endCardManager = new RewardEndCardManager(this);
        endCardManager.setup(videoController, rewardWebController, isRewardEnabled(), getReportTag(),
                DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this));
        endCardManager.init(adModel, this, null, endCardLayout);
        networkController = new RewardNetworkController(this);
        networkController.initNetwork(endCardManager, adModel, adModel.getAdId(), this);
        bottomBar = new BottomBarController(this, adModel, this);
        if (contentView instanceof ViewGroup) {
            // The bar moves the video up, or the page's content when it has no video.
            View video = rewardLayout.getVideoContainer();
            bottomBar.bind((ViewGroup) contentView, video != null ? video : contentView);
        }
        webEndCard = openWebEndCard();
        rewardController.updateViewVisibility();
        rewardAd.notifyShow();
        boolean playing = videoController.playVideo(0, true, 0);
        rewardController.onPageReady();
        if (playing) {
            bottomBar.showBar();
        } else {
            // Nothing to play (no video URL): the page takes its player's failure path.
            onPlayEnd(false);
        }
    }

    /** The view over the page's content (the end cards' frame, the web end card). */
    private void addOverContent(View view) {
        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The web end card (an ad whose end card is a web page, its video's end card URL): its handler is filled and
     * set up while the video plays, and loads the page; the page shows when the video ends.
     */
    private TypeFourRewardHandler openWebEndCard() {
        String page = VideoInfo.getOrCreateModel(adModel) == null ? null : VideoInfo.getPosterUrl(adModel);
        if (TextUtils.isEmpty(page)) {
            return null;
        }
        SSWebView webView = new SSWebView(this);
        webView.setVisibility(View.GONE);
        addOverContent(webView);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", this);
        params.put("web_view", new WeakReference<>(webView));
        params.put("material_meta", adModel);
        params.put("download_listener", rewardWebController.getDownloadController());
        params.put("event_tag", getReportTag());
        params.put("extra_map", eventExtras);
        params.put("is_reward", isRewardEnabled());
        params.put("end_card_width", DisplayUtils.getScreenWidth(this));
        params.put("end_card_height", DisplayUtils.getScreenHeight(this));
        params.put("orientation", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? 2 : 1);
        TypeFourRewardHandler handler = new TypeFourRewardHandler();
        new ActionContext().run(handler, params);
        handler.loadUrl();
        return handler;
    }

    /** The video ended (played to its end, stopped, or failed): the page's controller ends it and the end card shows. */
    private void onPlayEnd(boolean finished) {
        rewardController.onPlayEnd(finished);
        bottomBar.hideBar();
        if (endCardShown || closed) {
            return;
        }
        endCardShown = true;
        if (webEndCard != null) {
            webEndCard.showPage();
            webEndCard.showWebView();
            return;
        }
        endCardManager.onEndCardShow();
        handler.postDelayed(endCardTick, 1000);
    }

    /**
     * The reward-dialog chain when the user skips before the reward: the ad's configured steps (reward/ut/RewardDialogChain), or
     * the plain dialog (reward/ut/FallbackRewardDialog) when none of them shows. The callback resumes the video or ends it. An ad the
     * plain dialog leaves empty (no reward info) gets no dialog: the skip ends the video, as that dialog's negative
     * button does.
     */
    private boolean showRewardDialog() {
        RewardDialogController chain = new RewardDialogChain(this, adModel);
        chain.setRewarded(rewardGranted);
        chain.setRewardName(rewardAd.getRewardName());
        chain.setRewardAmount(String.valueOf(rewardAd.getRewardAmount()));
        chain.setPayload(adModel.getTitle());
        com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardCallback callback =
                new com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardCallback() {
            @Override
            public void onActionHandled() {
                resumeVideo();
            }

            @Override
            public void onDismissed() {
                videoController.finishPlayback();
                onPlayEnd(false);
            }

            @Override
            public void onRewardAmount(int amount) {
                rewardAd.setRewardAmount(amount);
                videoController.markRewardGranted();
            }
        };
        pauseVideo();
        if (chain.createResult(callback).isSuccess()) {
            return true;
        }
        if (!RewardInfoUtils.isRewardInfoAd(adModel)) {
            return false;
        }
        FallbackRewardDialog fallback = new FallbackRewardDialog(this, adModel);
        fallback.setRewarded(rewardGranted);
        fallback.setPayload(adModel.getTitle());
        return fallback.createResult(callback).isSuccess();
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

    public VideoEventReporter getEventReporter() {
        if (eventReporter == null) {
            eventReporter = new VideoEventReporter(this);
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
        // A full-screen ad has no reward to grant.
        if (!isRewardEnabled()) {
            return;
        }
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
        if (endCardShown) {
            // The end card's skip closes the ad.
            onClose();
            return;
        }
        rewardController.onSkipClicked();
        if (rewardController.isRewardDialogShowing()) {
            return;
        }
        if (isRewardEnabled() && !rewardGranted && showRewardDialog()) {
            return;
        }
        videoController.finishPlayback();
        onPlayEnd(false);
    }

    @Override
    public void onClose() {
        if (rewardController.canClosePage() || rewardGranted) {
            // The bottom bar fades the page out; its end closes the page (onCloseAnimationEnd).
            bottomBar.playCloseAnimation();
        }
    }

    // RewardCallback: a tap on the end card is the ad's click.

    @Override
    public void onEndCardClick() {
        userInteracted = true;
        rewardController.onClick(endCardLayout);
    }

    // NetworkUiHandler: the network state, as RewardNetworkController reports it.

    @Override
    public void setEndCardVisible(boolean visible) {
        if (endCardShown && webEndCard == null) {
            endCardLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindAdDetail(AdModel model) {
        if (model != null) {
            adModel = model;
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
            rewardWebController.onPause();
            networkController.onPause();
            endCardManager.pauseEndCard();
            if (webEndCard != null) {
                webEndCard.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoController != null && !closed) {
            videoController.resumePlayer();
        }
        if (videoController != null) {
            rewardWebController.onResume();
            networkController.onNetworkChanged();
            endCardManager.resume();
            if (webEndCard != null) {
                webEndCard.onResume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (videoController != null) {
            videoController.destroy();
            // RewardNetworkController's onResume drops its receiver.
            networkController.onResume();
            networkController.onDestroy();
            endCardManager.destroyEndCards();
            if (webEndCard != null) {
                webEndCard.destroy();
            }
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
