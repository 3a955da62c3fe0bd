/*
 * Runs the reward page for video ads and decides when the viewer has earned the reward. The
 * rewarded flag becomes true only when a returned activity result for request code 1 carries a
 * non-positive progress value; after that the page may always close. On skip, the current watch
 * progress is saved and pushed as a click delay to each available AdClickHandler. Then either the
 * live-ad end-card countdown is updated, or, once enough has been played, a one-time RewardDialog
 * is shown whose confirm button fires a reward click through its own ComponentManager. Reward
 * outcomes and play time go as JSON messages to the interaction controller, and a play end that
 * stops before finishing can ask the server to verify the reward.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AdResponseWrapper;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.clickguard.event.BaseClickEvent;
import com.bytedance.sdk.openadsdk.core.clickguard.event.ClickEventReporter;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.VideoRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.view.RewardDialog;
import com.bytedance.sdk.openadsdk.core.config.AdDataStore;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.res.LayoutFactory;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频激励广告的逻辑处理
 */
public class RewardVideoController extends BaseRewardPage {
    /**
     * Set only in onActivityResult. Once true, canClosePage returns true and later activity
     * results are ignored.
     */
    private boolean rewarded; // 是否满足激励条件
    /**
     * Guards updateEndCardState so that its end-card actions, including the reward click, run at
     * most once.
     */
    protected boolean endCardShown = false;
    /**
     * Non-null means the dialog was already built, which stops onSkipClicked from building
     * another.
     */
    private RewardDialog rewardDialog;
    /**
     * Created right after the dialog. Its click handler dismisses the dialog after the base click
     * handling.
     */
    private ComponentManager interactionAd;
    /**
     * Read by isRewardDialogShowing. It is set before the dialog is built and cleared when the
     * user closes it.
     */
    protected final AtomicBoolean dialogShowing = new AtomicBoolean(false); // 是否弹出了激励弹窗

    public RewardVideoController(TTBaseVideoActivity activity, AdModel model) {
        super(activity, model);
    }

    @Override
    public int getRewardType() {
        return getVideoType(context);
    }

    @Override
    public boolean canReward() {
        // Since isRewardMode always returns true here, this reduces to the model's video reward
        // mode being 1.
        return isRewardMode() && context.getVideoRewardMode() == 1;
    }

    /**
     * Ignores the model, so every video page reports type 2.
     */
    public static int getVideoType(AdModel model) {
        return 2;
    }

    public static boolean isVideoMaterial(AdModel model) {
        return VideoReportHelper.isTrackableAd(model);
    }

    @Override
    public void updateViewVisibility() {
        // Once finished, the close and dislike buttons and all layout sections are hidden.
        // Otherwise close is shown and dislike follows the model setting.
        if (isFinished()) {
            bottomBar.setDislikeVisible(false);
            bottomBar.setCloseVisible(false);
            rewardLayout.setHeaderVisibility(View.GONE);
            rewardLayout.setFooterVisibility(View.GONE);
            rewardLayout.setOverlayVisibility(View.GONE);
        } else {
            bottomBar.setDislikeVisible(context.isDislikeEnabled());
            bottomBar.setCloseVisible(true);
            rewardLayout.setHeaderVisibility(View.VISIBLE);
            rewardLayout.setFooterVisibility(View.VISIBLE);
            rewardLayout.setOverlayVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean supportsReward() {
        return true;
    }

    @Override
    public boolean canSkip() {
        return true;
    }

    @Override
    public View createContentView() {
        return container == 2 ? LayoutFactory.createLandscapeVideoView(templateInfo)
                : LayoutFactory.createPortraitVideoView(templateInfo);
    }

    @Override
    public RewardLayout createRewardLayout(boolean useLayout) {
        return rewardLayout = new VideoRewardLayout(templateInfo, context, useLayout);
    }

    @Override
    public void restoreViews() {
        // Restores the same visibility as the unfinished branch of updateViewVisibility.
        super.restoreViews();
        bottomBar.setDislikeVisible(context.isDislikeEnabled());
        bottomBar.setCloseVisible(true);
        rewardLayout.setHeaderVisibility(View.VISIBLE);
        rewardLayout.setFooterVisibility(View.VISIBLE);
        rewardLayout.setOverlayVisibility(View.VISIBLE);
    }

    /**
     * 是否要关闭激励页
     */
    @Override
    public boolean canClosePage() {
        // Order matters here. An earned reward allows closing even for live ads, a live ad without
        // the reward blocks closing, and otherwise the default interaction mode decides.
        if (rewarded) {
            return true;
        }
        if (AdReporter.getInstance().isLiveAd(context)) {
            return false;
        }
        return InteractionConfig.isDefaultMode(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only in default mode, for request code 1, when extras are present,
        // and only until the reward is earned.
        if (!InteractionConfig.isDefaultMode(context)) {
            return;
        }
        if (requestCode != 1) {
            return;
        }
        if (data == null || data.getExtras() == null) {
            return;
        }
        if (rewarded) {
            return;
        }
        Bundle bundle = data.getExtras();
        long progress = bundle.getLong(decrypt_string.decrypt(new int[]{29698, 97, 113, 104, 44, 112, 103, 117, 99,
                112, 102, 93, 97, 109, 119, 108, 118, 102, 109, 117, 108, 93, 102, 119, 112, 99, 118, 107, 109, 108, 93,
                111, 113}));

        // The played time passed on is the page's current progress minus the returned value; for
        // example, 15000 minus 5000 gives 10000. The cast truncates the long difference to int.
        int currentProgress = (int) (currentProgress() - progress);
        templateInfo.updatePlayedTime(currentProgress, false);

        // A returned progress of zero or less counts as completed: the reward result is reported,
        // the click delays are reset to 0 and the flag is latched. Otherwise only the play time is
        // sent.
        if (progress <= 0) {
            reportRewardResult(true);
            dispatchProgress(0);
            rewarded = true;
        } else {
            reportPlayTime(currentProgress);
        }
    }

    /**
     * 播放时长上报
     *
     * @param playTime 单位：毫秒
     */
    private void reportPlayTime(long playTime) {
        // Sends nothing unless the interaction controller exists and is active. A JSON failure is
        // printed and swallowed.
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{39955, 96, 123, 124, 100, 71, 122, 126, 118}), playTime);
            if (interactionController != null && interactionController.isActive()) {
                interactionController.sendMessage(decrypt_string.decrypt(new int[]{1735, 181, 162, 176, 166, 181, 163,
                        142, 169, 169, 162, 181, 139, 174, 177, 162, 148, 175, 168, 176, 147, 174, 170, 162}), object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayEnd(boolean playFinish) {
        super.onPlayEnd(playFinish);
        AppSettings appSettings = AppSettings.getInstance();
        // The server check runs only when this settings flag is on, the page is in default mode,
        // and playback stopped before finishing.
        if (!appSettings.getBoolean(decrypt_string.decrypt(new int[]{6935, 126, 100, 72, 101, 114, 96, 118, 101, 115,
                72, 115, 114, 114, 103, 72, 123, 126, 121, 124, 72, 99, 120, 72, 123, 126, 97, 114}), false)) {
            return;
        }
        if (!InteractionConfig.isDefaultMode(context)) {
            return;
        }
        if (playFinish) {
            return;
        }

        JSONObject jsonObject = buildExtraJson();
        // An error reports a failed reward and a response without a result is ignored. A verified
        // result also resets the reward countdown to 0.
        AppContext.getInstance().requestReward(jsonObject, new AdRequestCallbacks.AdRequestErrorCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                reportRewardResult(false);
            }

            @Override
            public void onResponse(AdResponseWrapper.Response response) {
                if (response.result == null) {
                    return;
                }
                boolean isReward = response.result.isVerified();
                reportRewardResult(isReward);
                if (isReward) {
                    templateInfo.updateRewardCountdown(0);
                }
            }
        });
    }

    private void reportRewardResult(boolean isReward) {
        // Unlike reportPlayTime, this sends whenever the controller is non-null, whether or not it
        // is active.
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{60801, 242, 233, 238, 246, 210, 234, 232, 241}), isReward);
            if (interactionController != null) {
                interactionController.sendMessage(decrypt_string.decrypt(new int[]{55367, 52, 47, 40, 48, 20, 44, 46,
                        55, 14, 41, 11, 46, 49, 34, 20, 36, 34, 41, 34}), object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reward request body. It returns an empty object when the data store is missing or
     * its extra JSON is empty or unparsable, and it stops adding fields if a put fails. A key
     * absent from the extra JSON yields an empty string from optString.
     */
    private JSONObject buildExtraJson() {
        String key = decrypt_string.decrypt(new int[]{17261, 25, 2, 6, 8, 3});
        JSONObject jsonObject = new JSONObject();
        AdDataStore materialMeta = context.getDataStore();
        if (materialMeta == null) {
            return jsonObject;
        }
        String extraJson = materialMeta.getExtraJson();
        if (TextUtils.isEmpty(extraJson)) {
            return jsonObject;
        }

        String extraValue;
        try {
            JSONObject extra = new JSONObject(extraJson);
            extraValue = extra.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject;
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{20465, 131, 148, 128, 174, 152, 149}), materialMeta.getId());
            jsonObject.put(key, extraValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{19248, 81, 83, 68, 89, 95, 94}),
                    decrypt_string.decrypt(new int[]{62734, 127, 123, 107, 124, 119, 81, 108, 97, 118}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onSkipClicked() {
        // Progress is saved before any early return, so every skip updates the stored progress and
        // the click delays.
        super.onSkipClicked();
        saveWatchProgress();
        // An active interaction controller takes over skipping entirely.
        if (interactionController.isActive()) {
            return;
        }
        // Live ads go to the end-card countdown path instead of the dialog.
        if (AdReporter.getInstance().isLiveAd(context)) {
            updateEndCardState();
            return;
        }
        if (!InteractionConfig.isEnabled(context)) {
            return;
        }

        if (rewardDialog != null) { // 该值不为空，表示已经弹出过了
            return;
        }

        AppSettings settings = AppSettings.getInstance();
        if (settings.getBoolean(decrypt_string.decrypt(new int[]{26402, 75, 81, 125, 80, 71, 85, 67, 80, 70, 125, 70,
                71, 71, 82, 125, 78, 75, 76, 73, 125, 86, 77, 125, 78, 75, 84, 71}), false)) {
            return;
        }

        if (InteractionConfig.getSubMode(context) == 1) {
            return;
        }

        // The dialog appears only after the configured duration, given in seconds and converted to
        // milliseconds, has been played. A duration of 15 needs 15000 ms of play.
        if (firstRun.getPlayedDuration() < InteractionConfig.getDuration(context) * 1000L) { // 未达到最短播放时长
            return;
        }
        // Raised before the dialog exists, so isRewardDialogShowing already reports true while it
        // is being built.
        dialogShowing.set(true);
        if (firstRun != null && firstRun.isPlaying()) {
            templateInfo.pauseVideo();
        }
        rewardDialog = new RewardDialog(templateInfo, context, new RewardDialog.RewardDialogListener() {
            @Override
            public void onCloseClick(Dialog dialog) {
                rewardDialog.dismiss();
                templateInfo.resumeVideo();
                dialogShowing.set(false);
            }

            @Override
            public void onConfirmClick(Dialog dialog) {
                // interactionAd is assigned just below. The listener reads the field at click
                // time, and confirm does nothing if the field is still null.
                if (interactionAd != null) {
                    Map<String, Object> obj = new HashMap<>();
                    obj.put(decrypt_string.decrypt(new int[]{22087, 46, 52, 24, 38, 50, 51, 40, 24, 36, 43, 46, 36, 44}),
                            true);
                    interactionAd.getComponent(BaseClickEvent.class).addParams(obj);
                    interactionAd.handleClick(null, new RewardEvent());
                }
            }
        });
        // A type-7 manager whose click dismisses the dialog after the base handling, so a confirm
        // click also closes the dialog.
        interactionAd = new ComponentManager(templateInfo, context, requestId, 7) {
            @Override
            public void handleClick(View view, RewardEvent event) {
                super.handleClick(view, event);
                rewardDialog.dismiss();
            }
        };
        ClickEventReporter reporter = interactionAd.getComponent(ClickEventReporter.class);
        // Hands this manager's click reporter to the template, so reporting goes through it.
        templateInfo.setClickEventReporter(reporter);
        rewardDialog.setComponentManager(interactionAd);
        if (!templateInfo.isFinishing()) {
            rewardDialog.show();
        }
    }

    @Override
    public boolean isRewardDialogShowing() {
        return dialogShowing.get();
    }

    private void updateEndCardState() {
        if (endCardShown) {
            return;
        }
        if (componentFactory == null) {
            return;
        }
        AdClickHandler adClickHandler = componentFactory.getComponent(AdClickHandler.class);
        // A click that opened the video landing page inline counts as the end card shown.
        if (adClickHandler.getState().isVideoMode()) {
            endCardShown = true;
            updateCountdown(View.GONE, 0);
            return;
        }
        // Past this point the end card reacts only when interaction is enabled. Page type 2 shows
        // an open countdown marked -1, and only sub-mode 3 applies the minimum play time.
        if (!InteractionConfig.isEnabled(context)) {
            return;
        }
        int interactionType = InteractionConfig.getSubMode(context);
        if (context.getPageType() == 2) {
            updateCountdown(View.VISIBLE, -1);
        }
        if (interactionType != 3) {
            return;
        }

        // Once the played time reaches the minimum, the countdown is hidden, a reward click is
        // fired and the state is latched. Otherwise the remaining seconds are shown, truncated:
        // with a minimum of 30000 ms and 12500 ms played, the countdown shows 17.
        long minPlayTime = InteractionConfig.getDuration(context) * 1000L;
        if (firstRun.getPlayedDuration() >= minPlayTime) { // 已经达到最短播放时长
            updateCountdown(View.GONE, 0);
            notifyRewardVerify();
            endCardShown = true;
            return;
        }
        // 剩余秒数
        updateCountdown(View.VISIBLE, (int) ((minPlayTime - firstRun.getPlayedDuration()) / 1000L));
    }

    /**
     * Only a VideoRewardLayout can show the countdown; any other layout, or none, makes this a
     * no-op.
     */
    private void updateCountdown(int visibility, int second) {
        if (rewardLayout == null) {
            return;
        }
        if (!(rewardLayout instanceof VideoRewardLayout)) {
            return;
        }
        VideoRewardLayout videoLayout = (VideoRewardLayout) rewardLayout;
        videoLayout.showCountdown(visibility, second);
    }

    /**
     * Adds a true-valued parameter to the click-event component, then fires a click with a
     * RewardEvent through componentFactory.
     */
    private void notifyRewardVerify() {
        if (componentFactory == null) {
            return;
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put(decrypt_string.decrypt(new int[]{6569, 192, 218, 246, 200, 220, 221, 198, 246, 202, 197, 192, 202, 194}),
                true);
        componentFactory.getComponent(BaseClickEvent.class).addParams(obj);
        componentFactory.handleClick(null, new RewardEvent());
    }

    /**
     * 保存已播放的进度
     */
    public void saveWatchProgress() {
        // Needs interaction to be enabled. A live ad with no data store still dispatches the
        // progress; for any other ad, a missing store means nothing happens.
        if (!InteractionConfig.isEnabled(context)) {
            return;
        }
        AdDataStore store = context.getDataStore();
        if (store == null && !AdReporter.getInstance().isLiveAd(context)) {
            return;
        }
        int duration = currentProgress();
        if (store != null) {
            store.setWatchProgress(duration);
        }
        dispatchProgress(duration);
    }

    /**
     * Pushes the value, in milliseconds, as the click delay to the AdClickHandler of each non-null
     * component source. onActivityResult passes 0 here after a reward.
     */
    private void dispatchProgress(int ms) {
        if (componentFactory != null) {
            AdClickHandler adClickHandler = componentFactory.getComponent(AdClickHandler.class);
            adClickHandler.setDelay((long) ms);
        }
        if (showLoadingView != null) {
            AdClickHandler adClickHandler = showLoadingView.getComponent(AdClickHandler.class);
            adClickHandler.setDelay((long) ms);
        }
        if (guideLayout != null) {
            AdClickHandler adClickHandler = guideLayout.getComponent(AdClickHandler.class);
            adClickHandler.setDelay((long) ms);
        }
    }

    @Override
    public boolean isRewardMode() {
        // Always true, which canReward relies on.
        return true;
    }
}
