/*
 * Runs a rewarded page as a swipeable feed of video ads. The feed holds the primary ad plus extra
 * ads parsed from a JSON array. loadItems must fill drawItems before bindListeners hands the list
 * to the adapter and installs a pager listener. On each page selection, the listener binds the
 * player at that position and attaches a PlayCallback that adds watched offsets to totalWatched
 * and progress. Each updateState call refreshes the skip hints, moves progress one step toward
 * totalWatched, fires the reward once when progress reaches the max count, and may show a slide
 * guide.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.text.TextUtils;
import android.view.View;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.DialogStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardActionListener;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawItem;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPager;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.DrawRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.FrequencyConfig;
import com.bytedance.sdk.openadsdk.res.RewardLayoutFactory;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawRewardPage extends BaseRewardPage {
    /**
     * Index 0 is the primary ad built from the activity's model and the rest come from the JSON
     * array; pager positions map onto this list modulo its size.
     */
    private final List<DrawItem> drawItems = new ArrayList<>();
    /**
     * Sums offsets reported by PlayCallback.onProgress and positive times polled from the current
     * item in advanceProgress.
     */
    private int totalWatched = 0;
    /**
     * Drives the remaining counts and the reward check; it gains one step per advanceProgress call
     * while below totalWatched and also gains every onProgress offset directly.
     */
    private int progress = 0;
    /**
     * Item index, equal to the raw pager position modulo the item count, so it stays inside
     * drawItems.
     */
    private int currentIndex = 0;
    /**
     * Raw pager position, which can exceed the item count because pages cycle.
     */
    private int currentPosition = 0;
    /**
     * Highest page reached, counted from 1.
     */
    private int maxPosition = 0;
    /**
     * Set once the reward-reached callback has fired, so it fires at most once.
     */
    private final AtomicBoolean endNotified = new AtomicBoolean(false);
    /**
     * Set on the first page selection; while it is false, checkRewardReady may show the slide
     * guide.
     */
    private final AtomicBoolean playbackStarted = new AtomicBoolean(false);
    /**
     * Player bound to the selected page; it stays null until a non-null player has been bound.
     */
    private DrawPlayer currentDraw;

    /**
     * Events passed from a DrawPlayer back to this page; onProgress offsets feed both watched
     * counters.
     */
    public interface PlayCallback {
        void onNext();
        void onProgress(int watched);
        void onStart();
        void onPauseCallback();
        Map<String, Object> getExtras();
    }

    public DrawRewardPage(TTBaseVideoActivity context, AdModel adModel) {
        super(context, adModel);
    }

    /**
     * Draw mode needs a non-null model, the enabled frequency flag and a non-empty draw ads JSON
     * string.
     */
    public static boolean isDrawSupported(AdModel adModel) {
        if (adModel == null) return false;
        if (!FrequencyConfig.isEnabledFlag(adModel)) return false;
        return !TextUtils.isEmpty(adModel.getDrawAdsJson());
    }
    /**
     * Returns 8 whatever the argument; getAdType reports this value.
     */
    public static int getDrawCount(AdModel ignored) { return 8; }

    @Override
    public RewardLayout createLayout(boolean fullScreen) {
        DrawRewardLayout layout = new DrawRewardLayout(this.templateInfo, this.context, fullScreen);
        float[] size = {adModel, adHeight};
        // Fall back to the default size when the given one is too small
        layout.setSize(size[0] < 10 || size[1] < 10 ? getDefaultSize() : size);
        // Stored in the base field so that getLayout can downcast it later.
        rewardLayout = layout;
        return this.rewardLayout;
    }


    @Override
    public View createView() {

        return RewardLayoutFactory.createDrawRewardView(this.templateInfo);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void playCurrent() {
        // Once shouldReport is finished, the method returns without resuming the player and
        // without calling super.
        if (shouldReport.isFinished()) {
            return;
        }
        try {
            // The player is looked up by raw position; any exception, including one from a null
            // layout, is logged so that super.playCurrent still runs.
            DrawPlayer drawPlayer = getLayout().getListView().getPlayerAt(this.currentPosition);
            if (drawPlayer != null) {
                drawPlayer.resume();
            }
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{64049, 82, 68, 83, 88, 82, 17, 17, 67, 84, 66, 68, 92, 84, 17, 84, 73, 82, 84, 65, 69, 88, 94, 95, 11}) + e.getMessage());
        }

        super.playCurrent();
    }

    @Override
    public void stopCurrent() {
        // Super runs first, then the selected player is paused; lookup failures are caught and
        // logged.
        super.stopCurrent();
        try {
            DrawPlayer drawPlayer = getLayout().getListView().getPlayerAt(this.currentPosition);
            if (drawPlayer != null) {
                drawPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{48540, 255, 233, 254, 245, 255, 188, 236, 253, 233, 239, 249, 188, 249, 228, 255, 249, 236, 232, 245, 243, 242, 166}) + e.getMessage());

        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // A single boolean false is stored under one key; if put throws, the trace is printed and
        // update still receives the object.
        JSONObject state = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{50256, 38, 57, 35, 57, 50, 60, 53});
        try {
            state.put(key, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shouldReport.update(state);
        // Pausing the selected player comes after the state update.
        stopCurrent();
    }

    @Override
    public boolean isLandscape() {
        // Treated as landscape only when the activity reports orientation value 2.
        return this.context.getOrientation() == 2;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void setupControls() {
        // Controls are shown with the activity's skip config, and sound and close are both
        // visible.
        this.controls.setVisible(true);
        this.controls.setSkipConfig(this.context.getSkipConfig());
        this.controls.setSoundVisible(true);
        this.controls.setCloseVisible(true);
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public void loadItems() {
        // The base items load first; the primary item is created with the last flag true and each
        // JSON entry with false.
        super.loadItems();
        this.drawItems.add(new DrawItem(this.templateInfo, this.context, this.requestId, this.isLandscape(), true));
        try {
            JSONArray extensions = new JSONArray(this.context.getDrawAdsJson());
            for (int i = 0; i < extensions.length(); i++) {
                this.drawItems.add(new DrawItem(this.templateInfo, AdModelParser.parse(extensions.getJSONObject(i)), this.requestId, this.isLandscape(), false));
            }
        } catch (JSONException e) {
            // A JSON failure stops adding further entries but keeps the primary item, so drawItems
            // is never empty after this method.
            e.printStackTrace();
        }
        // Every item collected so far gets the PackageJsonUtils reference, including items added
        // before a parse failure.
        for (DrawItem drawItem : this.drawItems) {
            drawItem.setPackageJsonUtils(this.PackageJsonUtils);
        }
    }

    @Override
    protected void bindListeners() {
        this.rewardLayout.setContentVisible(true);

        if (getLayout() != null) {
            // The adapter receives this same list object, not a copy.
            getLayout().getAdapter().setItems(this.drawItems);
            getLayout().getPager().setPageListener(new DrawPager.PageListener() {
                @Override
                public void onPageSelected(boolean left, int distance, boolean isTop) {
                    // The old position is saved before it is overwritten, so the slide report
                    // describes the page being left, counted from 1.
                    int previous = currentPosition;
                    if (currentDraw != null) {
                        templateInfo.getEventReporter().reportSlide(left, previous + 1, currentDraw.getPlayDuration());
                    }
                    currentPosition = distance;
                    // Example: selecting position 4 when maxPosition is 3 raises maxPosition to 5.
                    DrawRewardPage.this.maxPosition = Math.max(DrawRewardPage.this.maxPosition, distance + 1);
                    // Pages cycle through the loaded ads
                    DrawRewardPage.this.currentIndex = distance % DrawRewardPage.this.drawItems.size();
                    // The player is fetched by raw position, while currentIndex addresses
                    // drawItems.
                    bindDraw(getLayout().getListView().getPlayerAt(distance));
                    getLayout().onPageChanged();
                    // After the first selection, checkRewardReady stops showing the slide guide.
                    playbackStarted.set(true);
                }

                @Override
                public void onPageRelease(boolean hasNext, int index) {
                    // Deselects the player of the page being released; a null lookup is ignored.
                    DrawPlayer drawPlayer = getLayout().getListView().getPlayerAt(index);
                    if (drawPlayer != null) {
                        drawPlayer.setSelected(false);
                    }
                }

                @Override
                public void onInitComplete() {
                    // Binds page 0 and reports its play state, then preloads item 1 when there is
                    // more than one item.
                    DrawRewardPage.this.currentIndex = 0;
                    bindDraw(getLayout().getListView().getPlayerAt(0));
                    reportPlayState();
                    if (DrawRewardPage.this.drawItems.size() > 1) {
                        DrawRewardPage.this.drawItems.get(1).preload();
                    }
                    templateInfo.setPageState(false, true);
                }

                // Only a non-null player replaces currentDraw; a null lookup keeps the previous
                // currentDraw but marks playback as stopped.
                private void bindDraw(DrawPlayer drawPlayer) {
                    if (drawPlayer != null) {
                        currentDraw = drawPlayer;
                        currentDraw.setSelected(true);
                        currentDraw.setPlayCallback(new PlayCallback() {
                            @Override
                            public void onStart() {
                                playing = true;
                                getLayout().setPauseIconVisible(false);
                            }

                            @Override
                            public void onPauseCallback() {
                                playing = false;
                                getLayout().setPauseIconVisible(true);
                            }

                            @Override
                            public void onProgress(int offset) {
                                // Progress is raised here by the same offset, apart from the
                                // one-step catch-up in advanceProgress.
                                DrawRewardPage.this.totalWatched = DrawRewardPage.this.totalWatched + offset;
                                progress = progress + offset;
                            }

                            @Override
                            public Map<String, Object> getExtras() {
                                return templateInfo.getExtraParams();
                            }

                            @Override
                            public void onNext() {
                                // Moves to the next raw position only when the loop setting is on
                                // and the layout exists.
                                if (FrequencyConfig.isLoop(context) && getLayout() != null) {
                                    getLayout().getListView().scrollToPosition(currentPosition + 1);
                                }
                            }
                        });
                        // Copies the player's current state, since the callback reports only later
                        // start and pause transitions.
                        playing = drawPlayer.isPlaying();
                        getLayout().setPauseIconVisible(!drawPlayer.isStarted());
                    } else {
                        playing = false;
                    }
                    // Runs in both branches so that firstRun always matches the current item.
                    reportPlayState();
                }
            });
        }

        // The ticker starts even when the layout is not a DrawRewardLayout and no listener was
        // installed.
        startTicker();
    }

    @Override
    public void onPause() {
        // After super, every item is released, then the adapter.
        super.onPause();
        if (this.drawItems != null) {
            for (DrawItem drawItem : this.drawItems) {
                drawItem.release();
            }
        }

        if (getLayout() != null) {
            getLayout().getAdapter().release();
        }
    }

    /**
     * Returns null when rewardLayout is missing or of another layout type.
     */
    private DrawRewardLayout getLayout() {
        if (this.rewardLayout instanceof DrawRewardLayout) {
            return (DrawRewardLayout) this.rewardLayout;
        }
        return null;
    }

    @Override
    public RewardDialogController.RenderResult createEndCard(RewardActionListener listener) {
        // The template is paused before the dialog; onClose and onNextAd resume it, and onShow
        // only forwards. The listener may be null.
        this.templateInfo.pauseForEndCard();
        RewardHandler handler = new DialogStrategy(this.templateInfo, this.context);
        handler.setEndCardInfo(this.getEndCardInfo());
        return handler.show(new RewardActionListener() {
            @Override
            public void onClose() {
                super.onClose();
                if (listener != null) {
                    listener.onClose();
                }
                templateInfo.resumeFromEndCard();
            }

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onNextAd() {
                super.onNextAd();
                if (listener != null) {
                    listener.onNextAd();
                }

                // Resumes the template, scrolls to the next raw position and reports an event.
                templateInfo.resumeFromEndCard();

                if (getLayout() != null) {
                    getLayout().getListView().scrollToPosition(currentPosition + 1);
                }
                templateInfo.getEventReporter().reportEvent(decrypt_string.decrypt(new int[]{19195, 137, 158, 140, 154, 137, 159, 164, 137, 158, 143, 154, 146, 149, 164, 159, 146, 154, 151, 148, 156, 164, 149, 158, 131, 143}), 0, decrypt_string.decrypt(new int[]{47454}));
            }
        });
    }

    @Override
    protected int getRemaining() {
        // Not clamped: with a max count of 30 and progress 12 it returns 18, and it turns negative
        // once progress passes the max.
        return FrequencyConfig.getMaxCount(this.context) - this.progress;
    }

    @Override
    protected int getRemainingCount(boolean adjusted) {
        // True uses the max count and false uses the effective max; both subtract the same
        // progress.
        if (adjusted) {
            return this.getRemaining();
        }
        return FrequencyConfig.getEffectiveMax(this.context) - this.progress;
    }

    @Override
    protected int getProgress() {
        return this.progress;
    }

    @Override
    protected void updateState() {
        // Hints are computed from the state before this call's progress step, and the slide guide
        // check comes last.
        updateHints();
        advanceProgress();
        checkRewardReady();
    }

    private void advanceProgress() {

        // Nothing happens while the bound player is playing, so polling, the reward check and the
        // catch-up step run only when playback is paused or stopped.
        if (this.currentDraw != null && this.currentDraw.isPlaying()) {
            return;
        }

        DrawItem drawItem = this.drawItems.get(this.currentIndex);
        int watched = drawItem.pollWatchedTime();
        if (watched > 0) {
            this.totalWatched += watched;
        }

        // Checked before the increment below: with a max of 30, the reward fires on the first call
        // that finds progress at 30 or more.
        boolean maxReached = FrequencyConfig.getMaxCount(this.context) <= this.progress;
        if (maxReached && !this.endNotified.get()) {
            this.templateInfo.setRewardStatus(0);
            this.templateInfo.onRewardReached();
            this.endNotified.set(true);
        }

        // Progress advances one step per tick until it catches up with the watched time
        if (this.progress < this.totalWatched) {
            // Example: with totalWatched 5 and progress 3, progress becomes 4 on this call.
            ++this.progress;
        }
    }

    private void updateHints() {
        int current = this.getPlayedTime();
        // True once the played time reaches maxCount; for example, a maxCount of 30 and a played
        // time of 30 or more give 0.
        boolean maxReached = Math.max(0, this.maxCount - current) == 0;
        int daily = FrequencyConfig.getDailyLimit(this.context);
        int dailyMax = FrequencyConfig.getDailyCount(this.context);
        int min = this.getCountdown(false);
        String info = decrypt_string.decrypt(new int[]{57127, 83873, 101617, 113975, 101816});
        // A daily limit of 0 selects the optional wording; a countdown above 0 replaces the
        // default text with the countdown plus a suffix that depends on this choice.
        boolean optional = daily == 0;

        if (optional) {
            if (min > 0) {
                info = min + decrypt_string.decrypt(new int[]{33487, 188, 120513, 119072, 72265, 119065, 121753, 118910});
            }
        } else if (min > 0) {
            info = min + decrypt_string.decrypt(new int[]{6293, 230});
        }

        // The countdown display uses getCountdown(true), while the hint text above uses
        // getCountdown(false).
        showCountdown(this.getCountdown(true));

        // Once max is reached, a daily count of 0 sets preferVideo and a daily count of 1 adds the
        // extra text; otherwise extra stays null.
        boolean preferVideo = maxReached && dailyMax == 0;
        String extra = (maxReached && dailyMax == 1) ? decrypt_string.decrypt(new int[]{41062, 77205, 77729}) : null;
        this.controls.updateSkipState(optional, info, extra, preferVideo, maxReached);
    }


    private void checkRewardReady() {
        // The slide guide appears only when adCount exceeds the configured delay and no page has
        // been selected yet.
        if (this.adCount <= FrequencyConfig.getDelay(this.context)) {
            return;
        }
        if (this.playbackStarted.get()) {
            return;
        }

        if (getLayout() != null) {
            getLayout().showSlideGuide();
        }
    }

    @Override
    public void setMuted(boolean muted) {
        // Mute state goes to the base, the bound player and every item, so items shown later
        // match.
        super.setMuted(muted);
        if (this.currentDraw != null) {
            this.currentDraw.setMuted(muted);
        }
        for (DrawItem drawItem : this.drawItems) {
            drawItem.setMuted(muted);
        }
    }

    private void reportPlayState() {
        // The video player is null when no player has been bound, and the item is taken by
        // currentIndex.
        VideoPlayer videoPlayer = this.currentDraw != null ? this.currentDraw.getVideoPlayer() : null;
        DrawItem drawItem = this.drawItems.get(this.currentIndex);
        AdModel adModel = null;
        VideoSourceConfig config = null;
        if (drawItem != null) {
            adModel = drawItem.getAdModel();
            config = drawItem.getVideoConfig();
        }
        this.firstRun.setVideoInfo(adModel, videoPlayer, config);
        this.firstRun.setExtraParams(this.templateInfo.getExtraParams());
    }

    @Override
    public int getAdType() {
        // Reports the constant from getDrawCount.
        return getDrawCount(this.context);
    }

    @Override
    public void fillExtras(Map<String, Object> extras) {
        super.fillExtras(extras);
        // The raw pager position is reported counted from 1; the duration is added only when a
        // player is bound.
        extras.put(decrypt_string.decrypt(new int[]{26273, 198, 211, 206, 212, 209, 254, 209, 206, 210}), this.currentPosition + 1);
        if (this.currentDraw != null) {
            extras.put(decrypt_string.decrypt(new int[]{8955, 159, 142, 137, 154, 143, 146, 148, 149}), this.currentDraw.getPlayDuration());
        }
    }

    @Override
    public void fillJson(JSONObject data) {
        super.fillJson(data);
        try {
            // Uses the item index counted from 1, unlike fillExtras, which uses the raw position;
            // a failure here returns before the duration is written.
            data.put(decrypt_string.decrypt(new int[]{15854, 137, 156, 129, 155, 158, 177, 158, 129, 157}), this.currentIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            data.put(decrypt_string.decrypt(new int[]{5495, 19, 2, 5, 22, 3, 30, 24, 25}), this.currentDraw.getPlayDuration());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void attachView(View overlay) {
        super.attachView(overlay);
        // The overlay goes to the currently bound player after the base attaches it.
        this.currentDraw.addOverlayView(overlay);
    }
}
