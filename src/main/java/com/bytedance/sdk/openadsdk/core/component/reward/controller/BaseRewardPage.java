package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardActionListener;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardTopBar;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.VideoRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.manager.RewardVideoController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.EndCardInfo;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.video.player2.VideoPlayState;
import com.bytedance.sdk.openadsdk.res.LayoutFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * One kind of reward or full-screen page, run by TTBaseVideoActivity: it builds the page's views, shows the reward
 * countdown in the top bar while the video plays, decides when the page may be skipped or closed, and grants the
 * reward when the countdown has run out or the video has played to its end. Subclasses are the video, playable,
 * draw (a list of videos) and fallback (no video) pages.
 */
public abstract class BaseRewardPage {
    /** The activity that shows the page. */
    protected final TTBaseVideoActivity templateInfo;
    /** The page's ad. */
    protected final AdModel context;
    protected final String requestId;
    /** 1 portrait, 2 landscape. */
    protected int container = 1;
    protected RewardLayout rewardLayout;
    /** The top bar: countdown, skip, close and dislike. bottomBar and controls are the same bar. */
    protected RewardTopBar bottomBar;
    protected RewardTopBar controls;
    protected RewardTopBar overlay;
    protected final InteractionController interactionController = new InteractionController();
    protected final PlaySession firstRun = new PlaySession();
    protected final PageState shouldReport = new PageState();
    /** Extra report data handed to each draw item. */
    protected final JSONObject PackageJsonUtils = new JSONObject();
    /** The click handling of the page's action button; the loading and guide views have none. */
    protected ComponentManager componentFactory;
    protected ComponentManager showLoadingView;
    protected ComponentManager guideLayout;
    protected boolean isDownloadMode;
    /** Seconds of play after which skip is open. */
    protected int maxCount = 5;
    /** Set when the countdown was ended early (the reward was granted by an interaction). */
    protected boolean pendingCount;
    /** The draw page's item size in dp (0: the default size). */
    protected float adModel;
    protected float adHeight;
    /** Ticks of the page ticker. */
    protected int adCount;
    protected boolean playing;
    private boolean rewarded;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            adCount++;
            updateState();
            templateInfo.getHandler().postDelayed(this, 1000);
        }
    };

    public BaseRewardPage(TTBaseVideoActivity activity, AdModel model) {
        this.templateInfo = activity;
        this.context = model;
        this.requestId = model == null ? null : model.getAdId();
        this.isDownloadMode = model != null && model.getInteractionType() == 4;
    }

    /** Called once the page's layout exists: takes its bars. */
    public void onLayoutCreated(RewardLayout layout) {
        rewardLayout = layout;
        bottomBar = layout.getTopBar();
        controls = bottomBar;
        overlay = bottomBar;
        componentFactory = new ComponentManager(templateInfo, context, requestId, getRewardType());
    }

    public int getRewardType() {
        return getAdType();
    }

    public int getAdType() {
        return 0;
    }

    /** Whether the reward can be granted by the server's check when the video did not play to its end. */
    public boolean canReward() {
        return false;
    }

    protected boolean supportsReward() {
        return false;
    }

    public boolean isRewardMode() {
        return false;
    }

    protected boolean isPlayable() {
        return false;
    }

    public boolean isLandscape() {
        return container == 2;
    }

    public boolean isFullscreen() {
        return true;
    }

    public boolean canSkip() {
        return isSkippable();
    }

    public boolean isSkippable() {
        return true;
    }

    public View createContentView() {
        return createView();
    }

    public View createView() {
        return isLandscape() ? LayoutFactory.createLandscapeVideoView(templateInfo)
                : LayoutFactory.createPortraitVideoView(templateInfo);
    }

    public RewardLayout createRewardLayout(boolean useLayout) {
        return createLayout(useLayout);
    }

    public RewardLayout createLayout(boolean landscape) {
        return rewardLayout = new VideoRewardLayout(templateInfo, context, landscape);
    }

    public void setupControls() {
        controls.setVisible(true);
        controls.setCloseVisible(false);
        controls.setDislikeVisible(context != null && context.isDislikeEnabled());
    }

    public void loadItems() {
    }

    protected void bindListeners() {
    }

    /** The page's views and player exist: it binds its listeners and shows its first countdown. */
    public void onPageReady() {
        bindListeners();
        refreshCloseButton();
    }

    public void updateViewVisibility() {
    }

    public void restoreViews() {
        if (rewardLayout != null) {
            rewardLayout.setContentVisible(true);
        }
    }

    public boolean canClosePage() {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResult(int result) {
    }

    public void onSkipClicked() {
        firstRun.skipped = true;
    }

    public boolean isRewardDialogShowing() {
        return false;
    }

    /** The video ended: played to its end, or stopped early (skipped). */
    public void onPlayEnd(boolean playFinish) {
        firstRun.playing = false;
        playing = false;
        if (playFinish && supportsReward()) {
            grantReward();
        }
        bottomBar.setSkipText(isDownloadMode, "", null, false, true);
        bottomBar.setCloseVisible(true);
    }

    /** Grants the reward once: the player's reward flag, and the activity hands it to the caller. */
    protected void grantReward() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        templateInfo.getVideoController().markRewardGranted();
    }

    /** Played time in ms. */
    protected int currentProgress() {
        return (int) templateInfo.getVideoController().getPlayerPosition();
    }

    protected boolean isFinished() {
        return templateInfo.getVideoController().isFinished();
    }

    /** Played seconds. */
    protected int getPlayedTime() {
        return currentProgress() / 1000;
    }

    /** Seconds of play the reward needs: the ad's video length. */
    protected int getTotalTime() {
        return (int) templateInfo.getVideoController().getAdDuration();
    }

    protected int getTemplateType() {
        return 0;
    }

    /**
     * Seconds of video left, as the page's player counts them: the same for total (the reward's countdown) and not
     * total (the number shown).
     */
    protected int calcPlayTime(boolean total) {
        return templateInfo.getVideoController().getRemainingSeconds();
    }

    protected void updateSkipCountdown(int seconds) {
        templateInfo.onCountdownTick(seconds);
    }

    /**
     * Writes the reward countdown into the top bar; once it has run out the reward is granted and the page may be
     * closed. Skip opens after maxCount seconds of play.
     */
    protected void refreshCloseButton() {
        if (bottomBar == null) {
            return;
        }
        int remaining = calcPlayTime(true);
        if (remaining <= 0 || pendingCount) {
            if (supportsReward() && templateInfo.getVideoController().isPlayerStarted()) {
                grantReward();
            }
            bottomBar.setSkipText(isDownloadMode, "", null, false, true);
            bottomBar.setCloseVisible(true);
            return;
        }
        boolean skipOpen = canSkip() && getPlayedTime() >= maxCount;
        bottomBar.setSkipText(isDownloadMode, remaining + "s", null, skipOpen, false);
        updateSkipCountdown(remaining);
    }

    /** Called on each progress update of the player. */
    public void onProgress(long position, long duration) {
        firstRun.playing = true;
        playing = true;
        firstRun.playedDuration = Math.max(firstRun.playedDuration, position);
        refreshCloseButton();
    }

    /** A tap on the page's ad (its end card): the ad's click. */
    public void onClick(View view) {
        if (componentFactory != null) {
            componentFactory.handleClick(view, new RewardEvent());
        }
    }

    public void playCurrent() {
        templateInfo.getVideoController().resumePlayer();
    }

    public void stopCurrent() {
        templateInfo.getVideoController().pausePlayer();
    }

    public void onComplete() {
        onPlayEnd(true);
    }

    public void onPause() {
        templateInfo.getHandler().removeCallbacks(ticker);
    }

    protected void startTicker() {
        templateInfo.getHandler().removeCallbacks(ticker);
        templateInfo.getHandler().postDelayed(ticker, 1000);
    }

    /** One tick of the page ticker. */
    protected void updateState() {
        refreshCloseButton();
    }

    protected int getRemaining() {
        return calcPlayTime(true);
    }

    protected int getRemainingCount(boolean adjusted) {
        return getRemaining();
    }

    protected int getProgress() {
        return getPlayedTime();
    }

    /** Seconds left on the countdown. */
    protected int getCountdown(boolean adjusted) {
        return Math.max(0, getRemainingCount(adjusted));
    }

    protected void showCountdown(int seconds) {
        bottomBar.setSkipText(isDownloadMode, seconds > 0 ? seconds + "s" : "", null, seconds <= 0, seconds <= 0);
    }

    public void setMuted(boolean muted) {
        templateInfo.getVideoController().setMuted(muted);
    }

    public EndCardInfo getEndCardInfo() {
        return context == null ? null : context.getEndCardInfo();
    }

    /** The end card the page shows when its video ends; this page has none. */
    public RewardDialogController.RenderResult createEndCard(RewardActionListener listener) {
        return new RewardDialogController.RenderResult(false, 0, "no end card");
    }

    public void fillExtras(Map<String, Object> extras) {
        if (extras != null) {
            extras.put("page_type", getAdType());
        }
    }

    public void fillJson(JSONObject data) {
        try {
            data.put("page_type", getAdType());
        } catch (Exception ignored) {
        }
    }

    /** Adds a view over the page's content. */
    public void attachView(View view) {
        if (rewardLayout != null && rewardLayout.getContent() instanceof ViewGroup && view.getParent() == null) {
            ((ViewGroup) rewardLayout.getContent()).addView(view);
        }
    }

    /** The screen's size in dp. */
    protected float[] getDefaultSize() {
        return new float[]{DisplayUtils.pxToDp(templateInfo, DisplayUtils.getScreenWidth(templateInfo)),
                DisplayUtils.pxToDp(templateInfo, DisplayUtils.getScreenHeight(templateInfo))};
    }

    public VideoPlayState getPlayState() {
        return templateInfo;
    }

    public AdModel getAdDetail() {
        return context;
    }

    /** The close mode of the page's ad. */
    public int getMode() {
        return getAdType();
    }

    /** The web end card's bridge: active once a web end card has bound it, it takes the page's messages. */
    public static class InteractionController {
        private boolean active;
        private boolean skippable = true;
        private final JSONObject messages = new JSONObject();

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean canSkip() {
            return skippable;
        }

        public void setSkippable(boolean skippable) {
            this.skippable = skippable;
        }

        /** The latest message of each name, for the end card to read. */
        public void sendMessage(String name, JSONObject data) {
            try {
                messages.put(name, data);
            } catch (Exception ignored) {
            }
        }

        public void updateCountdown(String text, int played, int total, boolean finished) {
            JSONObject data = new JSONObject();
            try {
                data.put("text", text).put("played", played).put("total", total).put("finished", finished);
            } catch (Exception ignored) {
            }
            sendMessage("countdown", data);
        }

    }

    /** The current video's play: its ad, player, source, how long it has played and whether it plays. */
    public static class PlaySession {
        boolean playing;
        boolean skipped;
        long playedDuration;
        private AdModel adModel;
        private VideoPlayer player;
        private VideoSourceConfig source;
        private Map<String, Object> extraParams;

        public long getPlayedDuration() {
            return playedDuration;
        }

        public boolean isPlaying() {
            return playing;
        }

        public boolean isSkipped() {
            return skipped;
        }

        public void setVideoInfo(AdModel adModel, VideoPlayer player, VideoSourceConfig source) {
            this.adModel = adModel;
            this.player = player;
            this.source = source;
        }

        public void setExtraParams(Map<String, Object> extraParams) {
            this.extraParams = extraParams;
        }
    }

    /** Whether the page's reporting has finished, and the state its end card last reported. */
    public static class PageState {
        private boolean finished;
        private JSONObject state = new JSONObject();

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public void update(JSONObject state) {
            this.state = state;
        }

        public JSONObject getState() {
            return state;
        }
    }
}
