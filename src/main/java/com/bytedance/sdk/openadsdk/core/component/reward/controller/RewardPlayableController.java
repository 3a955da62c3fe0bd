/*
 * Drives the reward page for playable ads. It reports reward type 3 and always allows the reward.
 * It picks a portrait or landscape content view by interaction style and hides the layout's header
 * and footer. Skipping defers to the interaction controller while that controller is active.
 * refreshCloseButton first runs the base refresh, then, only when splash display is allowed,
 * switches the bottom-bar text between a counting-down label and a finished label; it publishes
 * the countdown to ProgressStats and, for template type 7, to the interaction controller.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.appinfo.ProgressStats;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.PlayableRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.RewardPageConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.res.LayoutFactory;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;
import com.common.decrypt_string;

/**
 * 可试玩激励广告的逻辑处理
 */
public class RewardPlayableController extends BaseRewardPage {
    public RewardPlayableController(TTBaseVideoActivity activity, AdModel model) {
        super(activity, model);
    }

    @Override
    public int getRewardType() {
        return getPlayableType(context);
    }

    @Override
    public boolean canReward() {
        return true;
    }

    /**
     * Ignores the model and always returns 3, so every playable page reports the same reward type.
     */
    public static int getPlayableType(AdModel model) {
        return 3;
    }

    /**
     * A null model gives false, so callers never get true for null; otherwise the result is the
     * inverse of the AdModel playable check.
     */
    public static boolean isNotPlayableMaterial(AdModel model) {
        if (model == null) {
            return false;
        }
        return !AdModel.isPlayableMaterial(model);
    }

    @Override
    protected boolean supportsReward() {
        return true;
    }

    @Override
    public boolean canSkip() {
        // While the interaction controller is active, its own rule decides; in every other case
        // skipping is allowed.
        if (interactionController.isActive()) {
            return interactionController.canSkip();
        }
        return true;
    }

    @Override
    public boolean isRewardMode() {
        return true;
    }

    @Override
    protected boolean isPlayable() {
        return true;
    }

    @Override
    public View createContentView() {
        // Container value 2 selects the landscape factories and any other value falls through to
        // portrait. In both, interaction styles 33 and 3 get dedicated views and every other style
        // uses the generic playable view.
        if (container == 2) {
            switch (context.getInteractionStyle()) {
                case 33:
                    return LayoutFactory.createLandscapeStyle33View(templateInfo);
                case 3:
                    return LayoutFactory.createLandscapeStyle3View(templateInfo);
                default:
                    return LayoutFactory.createLandscapePlayableView(templateInfo);
            }
        }
        switch (context.getInteractionStyle()) {
            case 33:
                return LayoutFactory.createPortraitStyle33View(templateInfo);
            case 3:
                return LayoutFactory.createPortraitStyle3View(templateInfo);
            default:
                return LayoutFactory.createPortraitPlayableView(templateInfo);
        }
    }

    @Override
    public RewardLayout createRewardLayout(boolean useLayout) {
        // Also stores the layout in the shared field that updateViewVisibility dereferences, so
        // this must run before that method.
        return rewardLayout = new PlayableRewardLayout(templateInfo, context, useLayout);
    }

    @Override
    public void updateViewVisibility() {
        rewardLayout.setFooterVisibility(View.GONE);
        rewardLayout.setHeaderVisibility(View.GONE);
        bottomBar.setCloseVisible(RewardInfoUtils.canShowClose(context));
        bottomBar.setDislikeVisible(context.isDislikeEnabled());
    }

    @Override
    protected void refreshCloseButton() {
        super.refreshCloseButton();
        if (!RewardPageConfig.canShowSplash(context)) {
            return;
        }
        templateInfo.setSkipVisibility(View.VISIBLE);
        int remainSeconds = getPlayedTime();
        int allSeconds = getTotalTime();
        String skipText = decrypt_string.decrypt(new int[]{46732});
        // The finished state is chosen when the played time passes the total or pendingCount is
        // set. For example, 31 played against a total of 30 takes this branch, while 10 against 30
        // keeps counting down.
        if (remainSeconds > allSeconds || pendingCount) { // 计时结束，显示可跳过状态
            // Zero marks the countdown as over for anything reading ProgressStats.
            ProgressStats.currentCountdown = 0;
            bottomBar.setSkipText(isDownloadMode,
                    isDownloadMode ? decrypt_string.decrypt(new int[]{55951, 82441, 100697, 112799, 100368}) : skipText,
                    null, true, true);
            templateInfo.onSkipCountdownFinished();
            // Only template type 7 mirrors the countdown to the interaction controller, and only
            // when that controller exists.
            if (interactionController != null && getTemplateType() == 7) {
                interactionController.updateCountdown(decrypt_string.decrypt(new int[]{35327, 207}), remainSeconds, 0,
                        false);
            }
        } else { // 仍在倒计时，显示剩余时长
            // total feeds ProgressStats and updateSkipCountdown, while displayTime is the number
            // shown at the start of the label.
            int total = calcPlayTime(true);
            int displayTime = calcPlayTime(false);

            ProgressStats.currentCountdown = total;
            // The skip button stays locked while the played time exceeds maxCount or once the user
            // has interacted. The same flag is passed for both trailing arguments.
            boolean lockLootBtn = remainSeconds > maxCount || templateInfo.hasUserInteracted();
            String validText = displayTime + decrypt_string.decrypt(new int[]{3064, 139})
                    + (isDownloadMode
                    ? decrypt_string.decrypt(new int[]{64017, 110111, 109054, 90775, 108999, 107335, 108704})
                    : skipText);
            bottomBar.setSkipText(isDownloadMode, validText, null, lockLootBtn, lockLootBtn);
            updateSkipCountdown(total);
            if (interactionController != null && getTemplateType() == 7) {
                interactionController.updateCountdown(String.valueOf(displayTime), remainSeconds, 0, false);
            }
        }
    }
}
