/*
 * Coordinates the end cards shown after a reward video: it builds an interactive card, a playable
 * card or both for the ad, picks one as the current card, and forwards lifecycle, size, mute and
 * state calls to it. setup must run before init, because card construction reads the tag, video
 * size and reward flag that setup stores, and binding dereferences the video and web controllers.
 * A skip countdown held in countdownMillis is advanced by tickCountdown and mirrored onto the
 * video controller's skip button. finishEndCard closes the current card, reports an end_card
 * event, shows the end-card view and arms the skip button. prepareInteractive and restoreEndCard
 * swap the current card between the interactive and playable ones.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.manager;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.adexpress.core.AdSizeInfo;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.callback.RewardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.TypeFiveRewardHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.BaseEndCard;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.InteractiveEndCard;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.PlayableEndCard;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.util.PanelLayoutUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.view.EndCardView;
import com.bytedance.sdk.openadsdk.core.config.RewardPageConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.PlayableConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardInfo;
import com.bytedance.sdk.openadsdk.core.config.ShakeConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.limit.DisplayLimiter;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RewardEndCardManager {
    private final TTBaseVideoActivity activity;
    private final EndCardView endCardView;
    private AdModel adInfo;
    private String adTag;
    private RewardVideoController videoController;
    private RewardCallback rewardCallback;
    private InteractiveEndCard interactiveEndCard;
    private PlayableEndCard playableEndCard;
    private BaseEndCard currentEndCard;
    private RewardWebController rewardWebController;
    /**
     * -1 means no countdown has started; resume and onClose test for >= 0, so they leave the
     * activity countdown alone until startCountdown assigns a value.
     */
    private int countdownMillis = -1;
    private boolean isVideoReward;// 是否是激励视频
    private boolean isFinished = false; // 是否停止
    /**
     * Together with the muted state it gates finishEndCard, and together with canCloseEarly it
     * decides isEarlyCloseAllowed.
     */
    private final AtomicBoolean finishRequested = new AtomicBoolean(false);
    /**
     * Set from RewardPageConfig.isAdMode in initAdState; it stays false until initAdState runs.
     */
    private final AtomicBoolean canCloseEarly = new AtomicBoolean(false); // 是否允许提前关闭
    /**
     * Holds RewardPageConfig.getMaxLimit for the handler's mode and is only exposed through
     * getSkipDuration.
     */
    private int skipDurationSeconds = 0;
    private AbstractEndCardFrameLayout endCardLayout;

    public RewardEndCardManager(TTBaseVideoActivity activity) {
        this.activity = activity;
        endCardView = new EndCardView(activity);
    }

    /**
     * Makes init run once; later rebinding to another ad goes through initEndCard instead.
     */
    private boolean isInitialized = false;

    /**
     * Stores the values that createEndCards passes to the card constructors, so it has to be
     * called before init.
     */
    public void setup(RewardVideoController videoController, RewardWebController rewardWebController, boolean isVideoReward, String adTag, int videoWidth, int videoHeight) {
        this.isVideoReward = isVideoReward;
        this.videoController = videoController;
        this.rewardWebController = rewardWebController;
        this.adTag = adTag;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void init(AdModel adInfo, RewardCallback callback, ProcessState processState, AbstractEndCardFrameLayout endCardLayout) {
        if (isInitialized) return;
        isInitialized = true;
        this.adInfo = adInfo;
        this.rewardCallback = callback;
        endCardView.bindAd(adInfo);
        // Must be assigned before createEndCards, because the card constructors read this field
        // rather than the method parameter.
        this.endCardLayout = endCardLayout;
        createEndCards(endCardLayout);
        bindProcessState(processState);
        // Computed last; applyScreenPadding reads it to skip the padding for ads over the display
        // limit.
        isHalfScreen = DisplayLimiter.isOverLimit(String.valueOf(AppUtils.getSubType(this.adInfo)));
    }

    void createEndCards(AbstractEndCardFrameLayout endCardLayout) {
        // In display mode 1 no card is built, so currentEndCard stays null, every forwarder below
        // does nothing and the getters fall back to their defaults.
        if (adInfo.getDisplayMode() == 1) {
            return;
        }
        // 交互型
        if (VideoAdChecker.isInteractive(adInfo)) {
            interactiveEndCard = new InteractiveEndCard(activity, adInfo, adTag, videoWidth, videoHeight, isVideoReward, this.endCardLayout);
        }

        // Checked independently of the interactive branch, so both cards can exist at once; the
        // interactive one then wins as the current card.
        if (!TextUtils.isEmpty(VideoInfo.getVideoUrl(adInfo))) {
            playableEndCard = new PlayableEndCard(activity, adInfo, adTag, videoWidth, videoHeight, isVideoReward, this.endCardLayout);
        }

        // 优先显示交互型，其次显示Playable
        currentEndCard = interactiveEndCard != null ? interactiveEndCard : playableEndCard;
    }

    /**
     * Like most forwarders here, this is a no-op while there is no current card.
     */
    public void updateProgress(long progress, long duration, int percent) {
        if (currentEndCard != null) {
            currentEndCard.updateProgress(progress, duration, percent);
        }
    }

    public void updateSize(int width, int height) {
        if (currentEndCard != null) {
            currentEndCard.updateSize(width, height);
        }
    }

    public void notifyMute(boolean isMute) {
        if (currentEndCard != null) {
            currentEndCard.notifyMute(isMute);
        }
    }

    /**
     * Wires callbacks into whichever cards exist; when a card exists, videoController and
     * rewardWebController must already be set or this throws. Only the interactive card receives
     * the process state, the finish callback and the action listener.
     */
    public void bindProcessState(ProcessState processState) {
        Map<String, Object> ns = activity.getEventExtras();
        endCardView.setCallback(rewardCallback); // 绑定endcardView的回调

        if (interactiveEndCard != null) {
            interactiveEndCard.bindProcessState(processState);
            interactiveEndCard.bindParams(isVideoReward, ns, videoController.getExtraParams());
            interactiveEndCard.bindCallback(rewardWebController.getListener(), rewardCallback);
            interactiveEndCard.setEndCardCallback(new EndCardCallback() {
                @Override
                public void onFinish() {
                    // The card's own finish goes through finishEndCard, so it obeys the same
                    // finish-requested-or-muted gate as every other caller.
                    finishEndCard(false);
                }
            });
            interactiveEndCard.setActionListener(new EndCardActionListener() {
                @Override
                public void onSkip() {
                    activity.finishAd(true, true);
                }

                @Override
                public void onReplay() {
                    activity.replay();
                }

                @Override
                public RewardVideoController getVideoController() {
                    return videoController;
                }
            });
        }
        if (playableEndCard != null) {
            playableEndCard.bindParams(isVideoReward, ns, videoController.getExtraParams());
            playableEndCard.bindCallback(rewardWebController.getListener(), rewardCallback);
        }
    }

    /**
     * 释放end card
     */
    public void releaseEndCards() {
        // Logs a fixed tag and message before releasing.
        LogUtils.log(decrypt_string.decrypt(new int[]{1324, 126, 73, 91, 77, 94, 72, 106, 89, 64, 64, 123, 73, 78, 122, 69, 73,
                        91, 97, 77, 66, 77, 75, 73, 94}),
                decrypt_string.decrypt(new int[]{43854, 61, 58, 47, 60, 58, 2, 33, 47, 42, 11, 32, 42, 13, 47, 60, 42}));
        if (interactiveEndCard != null) {
            // With a shake config and playable skip enabled, the interactive card is kept; the
            // playable card is released whenever it exists.
            if (ShakeConfig.hasValue(adInfo) && PlayableConfig.isSkipEnabled(adInfo)) {
                // the interactive end card is not released in this case
            } else {
                interactiveEndCard.release();
            }
        }
        if (playableEndCard != null) {
            playableEndCard.release();
        }
    }

    public void onEndCardHide() {
        if (currentEndCard != null) {
            currentEndCard.onHide();
        }
    }

    public void resume() {
        // When an early close is allowed, both the countdown and the card's resume are skipped.
        if (isEarlyCloseAllowed()) {
            return;
        }

        if (countdownMillis >= 0) {
            // Hands the remaining milliseconds back to the activity; updateCountdown(0) then only
            // redraws the skip button and subtracts nothing.
            activity.resumeCountdown(countdownMillis);
            updateCountdown(0);
        }

        if (currentEndCard != null) {
            currentEndCard.onResume();
        }
    }

    public void onDismiss() {
        if (currentEndCard != null) {
            currentEndCard.onDismiss();
        }
    }

    public void onClose(boolean isPartialClose) {
        // Pauses the activity countdown only if startCountdown has set one.
        if (countdownMillis >= 0) {
            activity.pauseCountdown();
        }

        if (currentEndCard != null) {
            currentEndCard.onClose(isPartialClose);
        }
    }

    public void pauseEndCard() {
        if (currentEndCard != null) {
            currentEndCard.pause();
        }
        if (currentEndCard != null) {
            currentEndCard.pauseMedia();
        }
    }

    /**
     * Destroys both cards regardless of which one is current.
     */
    public void destroyEndCards() {
        if (playableEndCard != null) {
            playableEndCard.destroy();
        }
        if (interactiveEndCard != null) {
            interactiveEndCard.destroy();
        }
    }

    public void stopEndCard() {
        if (currentEndCard != null) {
            currentEndCard.stop();
        }
    }

    public void onBeforeFinish() {
        if (currentEndCard != null) {
            currentEndCard.onBeforeFinish();
        }
    }

    public int getEndCardState() {
        // Defaults to 0 without a card; finishEndCard reports this value as its count.
        return currentEndCard != null ? currentEndCard.getState() : 0;
    }

    public String getEndCardId() {
        // The fallback string is used when no card is current; finishEndCard reports this value as
        // its extra.
        return currentEndCard != null ? currentEndCard.getId() : com.common.decrypt_string.decrypt(new int[]{34685});
    }

    public void setExtras(Map<String, Object> object) {
        if (currentEndCard != null) {
            currentEndCard.setExtras(object);
        }
    }

    public void dispatchStart() {
        if (currentEndCard != null) {
            currentEndCard.dispatchStart();
        }
    }

    public void onEndCardReset() {
        if (currentEndCard != null) {
            currentEndCard.onReset();
        }
    }

    public void notifyState(boolean visible, int screenState, String url) {
        if (currentEndCard != null) {
            currentEndCard.notifyState(visible, screenState, url);
        }
    }

    public void onEndCardShow() {
        // 启动倒计时
        if (!RewardPageConfig.canShowSplash(adInfo)) {
            startCountdown();
        }

        videoController.setCloseVisible(false);

        videoController.setClickAreaVisible(false);

        videoController.setDislikeVisible(adInfo.isDislikeEnabled());

        videoController.setPlayButtonVisible(false);

        // The title stays visible for the interactive card and when there is no card at all.
        videoController.setTitleVisible(!(currentEndCard instanceof PlayableEndCard));

        // Padding and the recomputed video size are applied before the card is shown; the cards
        // were already built with the earlier size.
        applyScreenPadding();

        if (currentEndCard != null) {
            currentEndCard.show();
            // Display type 1 marks the card as shown from this path; prepareInteractive uses 0 or
            // 2.
            currentEndCard.setDisplayType(1);
        }
    }

    public void setMuted(boolean muted) {
        // Recorded so isMutedState can open the finishEndCard gate; only the interactive card is
        // told.
        this.isMuted = muted;

        if (interactiveEndCard != null) {
            interactiveEndCard.setMuted(muted);
        }
    }

    public boolean isEndCardReady() {
        return currentEndCard != null && currentEndCard.isReady();
    }

    public void onEndCardEnd() {
        if (currentEndCard != null) {
            currentEndCard.onEnd();
        }
    }

    public boolean shouldShowEndCard() {
        boolean isAdMode = RewardPageConfig.isAdMode(adInfo);
        String tag = decrypt_string.decrypt(new int[]{12266, 184, 143, 157, 139, 152, 142, 172, 159, 134, 134, 189, 143,
                136, 188, 131, 143, 157, 167, 139, 132, 139, 141, 143, 152});
        if (isAdMode) {
            LogUtils.log(tag, decrypt_string.decrypt(new int[]{16276, 247, 245, 250, 180, 231, 252, 251, 227, 180, 241, 250, 240,
                    180, 247, 245, 230, 240, 180, 242, 251, 248, 248, 251, 227, 180, 254, 231}));
        } else {
            LogUtils.log(tag, decrypt_string.decrypt(new int[]{25107, 112, 114, 125, 51, 96, 123, 124, 100, 51, 118, 125, 119,
                    51, 112, 114, 97, 119, 51, 117, 124, 127, 127, 124, 100, 51, 121, 96, 51, 68, 118, 113, 69, 122,
                    118, 100, 80, 127, 122, 118, 125, 103}));
        }
        // In ad mode the card must be showing, otherwise it must be closed.
        boolean isEndCardShow = isAdMode ? isEndCardShowing() : isEndCardClosed();
        // Completion is always required; an interactive ad that is not a reward video can stand in
        // for the show or close state. Example: not ad mode, completed, still open, interactive
        // non-reward ad gives true.
        return isEndCardCompleted() && (isEndCardShow || canUseInteractive());
    }

    private boolean canUseInteractive() {
        return VideoAdChecker.isInteractive(adInfo) && !PlayableConfig.isRewardVideo(adInfo);
    }

    public boolean isEndCardShowing() {
        return currentEndCard != null && currentEndCard.isShowing();
    }

    public boolean isEndCardClosed() {
        return currentEndCard != null && currentEndCard.isClosed();
    }

    public boolean isEndCardCompleted() {
        return currentEndCard != null && currentEndCard.isCompleted();
    }

    public boolean isEndCardReadyToClose() {
        // Once finishEndCard has run the answer is true whatever the card says; the interactive
        // card decides for itself, the playable card is always ready, and no card gives false.
        if (isFinished) {
            return true;
        }

        if (currentEndCard instanceof InteractiveEndCard) {
            return interactiveEndCard.isReadyToClose();
        }

        if (currentEndCard instanceof PlayableEndCard) {
            return true;
        }
        return false;
    }

    public void resetInteractive() {
        if (interactiveEndCard != null) {
            interactiveEndCard.resetInteraction();
        }
    }

    public void switchToPlayable() {
        // Keeps the current card when no playable card exists.
        if(playableEndCard != null){
            currentEndCard = playableEndCard;
        }
    }

    public void refreshInteractive() {
        // Only acts when the playable card is current, refreshing and closing the interactive card
        // behind it.
        if (currentEndCard == playableEndCard && interactiveEndCard != null) {
            interactiveEndCard.refresh();
            interactiveEndCard.close();
        }
    }

    public void resetEndCards() {
        if(playableEndCard != null){
            playableEndCard.resetState();
        }
        if(interactiveEndCard != null){
            interactiveEndCard.resetState();
        }
    }

    public long getInteractiveDuration() {
        return interactiveEndCard != null ? interactiveEndCard.getDuration() : 0;
    }

    public void startCountdown() {
        // A disabled skip countdown leaves countdownMillis at -1, so resume and onClose keep
        // ignoring it.
        if (VideoAdChecker.isSkipCountdownDisabled(adInfo)) {
            return;
        }

        if (isEarlyCloseAllowed()) return;

        // Negative values clamp to 0, which makes updateCountdown enable the skip button at once.
        // Example: a playable minimum of 5 gives 5000, and the button shows 5 plus a suffix.
        countdownMillis = Math.max(getSkipSeconds(adInfo), 0);
        updateCountdown(0);
    }

    /**
     * The result is stored as milliseconds: the playable branch multiplies the configured seconds
     * by 1000, and the interactive branch returns getInteractiveSkipTime unchanged.
     */
    private int getSkipSeconds(AdModel adInfo) {
        if (adInfo == null) return 0;

        if (currentEndCard instanceof PlayableEndCard) {
            return PlayableConfig.getMinDuration(adInfo) * 1000;
        }

        if (currentEndCard instanceof InteractiveEndCard) {
            return VideoAdChecker.getInteractiveSkipTime(adInfo);
        }

        return 0;
    }

    /**
     * Start as the setup values; applyScreenPadding overwrites them when it applies padding.
     */
    private int videoWidth, videoHeight;
    private boolean isMuted;
    private boolean isHalfScreen;

    public void prepareInteractive() {
        // Muting first opens the finishEndCard gate, so the finishEndCard(false) in the else
        // branch proceeds even without a finish request.
        setMuted(true);
        // Ads with a shake config release the interactive card before it is reused.
        if (interactiveEndCard != null && ShakeConfig.hasValue(adInfo)) {
            interactiveEndCard.release();
        }
        if (interactiveEndCard !=null && interactiveEndCard.isClosed()) {
            if (interactiveEndCard.isOpened() || !PlayableConfig.isDirectDownload(adInfo)) {
                // The display type is 2 under TypeFiveRewardHandler and 0 otherwise; a
                // direct-download ad whose card was never opened gets its interaction reset
                // instead.
                interactiveEndCard.setDisplayType((activity.getRewardHandler() instanceof TypeFiveRewardHandler) ? 2 : 0);
            } else {
                resetInteractive();
            }
        } else {
            finishEndCard(false);
        }

        // Switches to the interactive card only when one exists; restoreEndCard
        // switches back.
        if (interactiveEndCard != null) {
            currentEndCard = interactiveEndCard;
        }
    }

    public boolean hasInteractiveEndCard() {
        // True only when the interactive card exists and is closed, not merely when it exists.
        return interactiveEndCard != null && interactiveEndCard.isClosed();
    }

    public AdSession getAdSession() {
        return interactiveEndCard != null ? interactiveEndCard.getAdSession() : null;
    }

    public void restoreEndCard() {
        // Undoes prepareInteractive: unmutes, refreshes and closes the interactive card, and
        // returns to the playable card when there is one.
        setMuted(false);
        if (interactiveEndCard != null) {
            interactiveEndCard.refresh();
            interactiveEndCard.close();
        }

        if (isFinished) {
            // After finishEndCard has run, the end-card view it showed is hidden again.
            hideEndCardView();
        }

        if (playableEndCard != null) {
            currentEndCard = playableEndCard;
        }
    }

    public boolean isInteractiveEndCard() {
        return currentEndCard instanceof InteractiveEndCard;
    }


    public boolean isMutedState() {
        return isMuted;
    }

    /**
     * Example: at 5000 ms a 1000 ms tick shows 5, leaves 4000 and notifies the activity; at 999 ms
     * the seconds round down to 0, the button is enabled and the remaining time is no longer
     * reduced.
     */
    private void updateCountdown(long progress) {
        final int countdownSeconds = countdownMillis / 1000;

        if (!RewardPageConfig.canShowSplash(adInfo)) {
            if (countdownSeconds > 0) {
                // The visible text is the whole seconds followed by a fixed suffix; the other
                // flags stay off until the count reaches 0.
                videoController.updateSkipButton(false, countdownSeconds + com.common.decrypt_string.decrypt(new int[]{33195, 216}), null, false, false);
            } else {
                videoController.updateSkipButton(false, null, null, true, true);
            }
        }

        if (countdownSeconds > 0) {
            // With progress 0, as from startCountdown and resume, nothing is subtracted and the
            // activity gets a zero tick.
            countdownMillis -= progress;
            activity.onCountdownTick(progress);
        }
    }

    public boolean isPlayableReady() {
        return playableEndCard != null && playableEndCard.isPlayableReady();
    }

    public void tickCountdown() {
        // Advances the countdown by one second per call.
        updateCountdown(1000);
    }

    public boolean isInteractiveReady() {
        return interactiveEndCard != null && interactiveEndCard.isInteractiveReady();
    }

    public void setFinishRequested(boolean requested) {
        finishRequested.set(requested);
    }

    public boolean isFinishRequested() {
        return finishRequested.get();
    }

    public void finishEndCard(boolean isDirectlyFinish) {
        // Returns unless a finish was requested or the end card is muted. Example: neither flag
        // set means nothing happens, and isFinished stays false.
        if (!isFinishRequested() && !isMutedState()) {
            return;
        }
        // Makes isEndCardReadyToClose true and lets restoreEndCard hide the view.
        isFinished = true;

        if (currentEndCard != null) {
            currentEndCard.onFinish();
            currentEndCard.close();
        }
        if (interactiveEndCard != null) {
            interactiveEndCard.stopPlay();
            interactiveEndCard.setFinished(true);
        }

        if (videoController != null) {
            videoController.onEndCardFinished();
        }

        // The report is built when the reporter runs the call, so state and id are read from
        // whatever card is current at that moment; status 7 marks a video reward and 8 anything
        // else.
        EventReporter.getInstance().report(new ApiCall() {
            @Override
            public ApiResponse call() throws Exception {
                int subType = AppUtils.getSubType(adInfo);
                String extraName = AppUtils.getExtraNameString(adInfo);
                ReportBuilder builder = ReportBuilder
                        .create().setStatus(isVideoReward ? 7 : 8).setSlotType(String.valueOf(subType)).setChannel(extraName);
                builder.setCount(getEndCardState()).setExtra(getEndCardId());
                builder.setUserAgent(adInfo.getUserAgent()).setAppName(adInfo.getAppName());
                return builder;
            }
        }, "end_card");

        endCardView.show();

        if (AdConfig.isValid(adInfo)) {
            // The activity panel is hidden only for ads that AdConfig accepts as valid.
            activity.setPanelVisibility(View.GONE);
        }

        videoController.setTouchEnabled(true);
        videoController.setPlayButtonVisible(false);

        // After 500 ms, touch is enabled again and, if the skip button is still hidden, it is
        // enabled; for a reward video with a ready interactive card the exit hint starts.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoController.setTouchEnabled(true);
                if (!videoController.isSkipButtonShowing()) {
                    videoController.updateSkipButton(false, null, null, true, true);
                    if (isInteractiveReady() && isVideoReward) {
                        showExitHint();
                    }
                }
            }
        }, 500);

        if (isDirectlyFinish) {
            // A direct finish enables the skip button at once instead of waiting for the delayed
            // task.
            if (!RewardPageConfig.canShowSplash(adInfo)) {
                videoController.updateSkipButton(false, null, null, true, true);
            }
            videoController.setTitleVisible(false);
            videoController.setDislikeVisible(adInfo.isDislikeEnabled());
        }
    }

    private void showExitHint() {
        // Stops the repeating hint once the activity is destroyed.
        if (activity.isDestroyed()) {
            return;
        }
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // 创建自定义视图
        LinearLayout layout = new LinearLayout(activity);
        // The background is parsed from a color string by Color.parseColor.
        layout.setBackgroundColor(Color.parseColor(com.common.decrypt_string.decrypt(new int[]{45219, 128, 224, 224, 146, 149, 146, 155, 145, 144})));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(
                DisplayUtils.dpToPxInt(activity, 20),
                DisplayUtils.dpToPxInt(activity, 12),
                DisplayUtils.dpToPxInt(activity, 20),
                DisplayUtils.dpToPxInt(activity, 12)
        );

        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setText(com.common.decrypt_string.decrypt(new int[]{62663, 98096, 104581, 109509, 109311, 102695, 104466, 108310, 102905, 109969, 108150, 68555, 98096, 107956, 90410, 91402, 98066}));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(textView);

        toast.setView(layout);
        toast.show();

        // Reposts itself every 6000 ms, so the long toast keeps repeating until the destroyed
        // check stops it.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showExitHint();
            }
        }, 6000);
    }

    public void hideEndCardView() {
        endCardView.hide();
    }

    /**
     * Rebinds the manager to a new ad: an existing interactive card is reused rather than rebuilt,
     * and a non-interactive ad falls back to the existing playable card, which may be null.
     */
    public void initEndCard(AdModel ad, RewardCallback callback) {
        adInfo = ad;
        rewardCallback = callback;

        endCardView.bindAd(adInfo);
        endCardView.setCallback(rewardCallback);

        // 交互型
        if (VideoAdChecker.isInteractive(adInfo)) {
            if (interactiveEndCard == null) {
                interactiveEndCard = new InteractiveEndCard(activity, adInfo, adTag, videoWidth, videoHeight, isVideoReward, this.endCardLayout);
            }
            currentEndCard = interactiveEndCard;

            // The same finish callback and action listener as bindProcessState, so finish, skip
            // and replay behave identically after a rebind.
            interactiveEndCard.setEndCardCallback(new EndCardCallback() {
                @Override
                public void onFinish() {
                    finishEndCard(false);
                }
            });
            interactiveEndCard.setActionListener(new EndCardActionListener() {
                @Override
                public void onSkip() {
                    activity.finishAd(true, true);
                }

                @Override
                public void onReplay() {
                    activity.replay();
                }

                @Override
                public RewardVideoController getVideoController() {
                    return videoController;
                }
            });
        } else {
            currentEndCard = playableEndCard;
        }

        // Any Throwable from binding, such as a controller not yet set, is swallowed and leaves
        // the card partly bound.
        try {
            if (currentEndCard != null) {
                currentEndCard.bindAd(adInfo);
                currentEndCard.bindParams(isVideoReward, activity.getEventExtras(),
                        videoController.getExtraParams());

                currentEndCard.bindCallback(rewardWebController.getListener(), rewardCallback);
                // Runs after binding and releases the playable card and the interactive card,
                // except in the shake-and-skip case.
                releaseEndCards();
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    public void loadUrl(final String url) {
        // Posted to the activity handler; the empty check runs inside the task, so an empty URL is
        // dropped without loading.
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) return;

                endCardView.loadUrl(url);
            }
        });

    }

    public String getEndCardTitle() {
        // The fallback string is used when no card is current.
        return currentEndCard != null ? currentEndCard.getTitle() : com.common.decrypt_string.decrypt(new int[]{9580, 9, 2, 8, 15, 13, 30, 8});
    }

    public void setInteractiveVisible(boolean visible) {
        if (interactiveEndCard != null) {
            interactiveEndCard.setVisible(visible);
        }
    }

    public void updateInteractiveSize(int width, int height) {
        if (interactiveEndCard != null) {
            interactiveEndCard.updateInteractiveSize(width, height);
        }
    }

    public void setEndCardJson(JSONObject object) {
        if (currentEndCard != null) {
            currentEndCard.setEndCardData(object);
        }
    }

    public void initAdState() {
        // Needs the activity's reward handler to exist, since its mode picks the limit.
        skipDurationSeconds = RewardPageConfig.getMaxLimit(adInfo, activity.getRewardHandler().getMode());
        canCloseEarly.set(RewardPageConfig.isAdMode(adInfo));

        // Sets a static flag on ProgressStats, visible to any code reading it.
        com.bytedance.sdk.openadsdk.core.appinfo.ProgressStats.started = true;
    }

    /**
     * 当前是否允许提前关闭广告
     */
    public boolean isEarlyCloseAllowed() {
        // Both a finish request and ad mode from initAdState are needed, so this is false before
        // initAdState runs.
        return isFinishRequested() && canCloseEarly.get();
    }

    public int getSkipDuration() {
        return skipDurationSeconds;
    }

    public void setSizeInfo(AdSizeInfo s) {
        if (playableEndCard == null) return;

        playableEndCard.setSizeInfo(s);
    }

    private void applyScreenPadding() {
        try {
            // Padding is applied only once the reward is complete and the ad is not half screen.
            if (!RewardInfo.isRewardCompleted(adInfo) || isHalfScreen) {
                return;
            }

            float[] panelSizes = PanelLayoutUtils.getPanelSizes(activity.getApplicationContext(), adInfo.getRatio(), adInfo.getPlayStyle());
            float panelWidth = panelSizes[0];
            float panelHeight = panelSizes[1];

            // Ratio 100 takes the panel size as the video size and leaves the window padding
            // unchanged.
            if (adInfo.getRatio() == 100) {
                videoWidth = (int) panelWidth;
                videoHeight = (int) panelHeight;
                return;
            }

            int[] margin = PanelLayoutUtils.getPanelMargins(activity.getApplicationContext(), adInfo.getRatio(), adInfo.getShakeTolerance(), adInfo.getPlayStyle());
            int shakeBias = margin[0];
            int relaunchBias = margin[1];
            int hookUpBias = margin[2];
            int ftuBias = margin[3];

            // The four margins are subtracted from the panel size and then used as left, top,
            // right and bottom padding in dp. Example: a 360 by 640 panel with margins 10, 20, 10,
            // 20 gives 340 by 600.
            videoWidth = (int) (panelWidth - shakeBias - hookUpBias);
            videoHeight = (int) (panelHeight - relaunchBias - ftuBias);

            activity.getWindow().getDecorView().setPadding(
                    DisplayUtils.dpToPxInt(activity, shakeBias),
                    DisplayUtils.dpToPxInt(activity, relaunchBias),
                    DisplayUtils.dpToPxInt(activity, hookUpBias),
                    DisplayUtils.dpToPxInt(activity, ftuBias)
            );
        } catch (Throwable ignored) {
        }
    }

    // The network state, as RewardNetworkController reports it.

    /** On Wi-Fi the interactive card may show; off it, it is hidden. */
    public void onNetworkReady(boolean ready) {
        // Only the interactive card's visibility changes; the playable card is untouched.
        setInteractiveVisible(ready);
    }

    public void refreshState() {
        // Resets both cards, not just the current one.
        resetEndCards();
    }

    public void clearState() {
        // Same release rules as releaseEndCards, including keeping the interactive card in the
        // shake-and-skip case.
        releaseEndCards();
    }

    public boolean isLoaded() {
        return isEndCardReady();
    }

    public void adjustLayout(int width, int height) {
        // When the interactive card is current it receives both size updates.
        updateSize(width, height);
        updateInteractiveSize(width, height);
    }

    /**
     * Implemented in this class by calling finishEndCard(false).
     */
    public interface EndCardCallback {
        void onFinish();
    }

    /**
     * The skip action finishes the ad through the activity, replay restarts the video, and the
     * controller getter exposes this manager's video controller.
     */
    public interface EndCardActionListener {
        void onSkip();

        void onReplay();

        RewardVideoController getVideoController();
    }
}
