/*
 * Provides a reward page that plays no video and waits on another activity's result. isRewardable
 * computes a delay from refresh or video settings and reports it through AdReporter, with a result
 * code of 0 meaning success. At bind time the page hides its overlay and controls and sends a
 * detail event built from display metrics. onActivityResult then decides whether to finish at once
 * or to grant the reward status, show loading and close after 2000 ms. closeOnce guards the close
 * path that the delayed runnable and onResult(0) share.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.FallbackRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.RewardPageConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.config.PlayerStats;
import com.bytedance.sdk.openadsdk.core.config.RefreshConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.live.openurl.OpenUrlResolver;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class FallbackRewardPage extends BaseRewardPage {
    /**
     * Set at construction when the resolver mode for the model is 1; it is checked against the
     * returned status in onActivityResult.
     */
    private boolean liveRewardEnabled = false;

    public FallbackRewardPage(TTBaseVideoActivity ctx, AdModel adModel) {
        super(ctx, adModel);
        this.liveRewardEnabled = OpenUrlResolver.getMode(adModel) == 1;
    }

    public static boolean isRewardable(Context ctx, AdModel adModel) {
        // Returns false unless the model is in special interaction mode.
        boolean success = false;
        if (!InteractionConfig.isSpecialMode(adModel)) {
            return false;
        }

        long frameInterval = 0L;
        // Refresh mode multiplies the refresh interval by 1000; otherwise, when a video model
        // exists, the file size value is multiplied by 1000; failing both, the interval stays 0.
        if (RefreshConfig.isEnabledFor(adModel)) {
            frameInterval = RefreshConfig.getRefreshInterval(adModel) * 1000L;
        } else if (VideoInfo.getOrCreateModel(adModel) != null) {
            frameInterval = (long) (VideoInfo.getFileSize(adModel) * 1000.0);
        }

        // Used as a percentage with float division: an interval of 15000 and a rate of 20 give
        // 3000, capped by the request timeout.
        int rate = adModel.getCornerRadius();
        long gap = Math.min(RewardPageConfig.getRequestTimeout(), (long) (frameInterval * (rate / 100f)));

        // Three extras: the computed gap, a fixed string value and the resolver mode.
        Map<String, Object> extras = new HashMap<>(3);
        extras.put(decrypt_string.decrypt(new int[]{63058, 32, 55, 37, 51, 32, 54, 13, 49, 61, 39, 60, 38, 54, 61, 37, 60}), gap);
        extras.put(decrypt_string.decrypt(new int[]{3354, 127, 108, 127, 116, 110, 69, 110, 123, 125}), decrypt_string.decrypt(new int[]{58515, 225, 246, 228, 242, 225, 247, 246, 247, 204, 229, 250, 247, 246, 252}));
        extras.put(decrypt_string.decrypt(new int[]{35821, 159, 136, 154, 140, 159, 137, 178, 129, 132, 155, 136, 178, 158, 142, 136, 131, 136}), OpenUrlResolver.getMode(adModel));

        // Only a result code of 0 counts as success.
        int code = AdReporter.getInstance().report(ctx, adModel, extras);
        if (code == 0) {
            success = true;
        }

        return success;
    }


    @Override
    public RewardLayout createLayout(boolean landscape) {
        // Each call replaces rewardLayout, which animateLayout later downcasts.
        this.rewardLayout = new FallbackRewardLayout(this.templateInfo, this.context, landscape);
        return this.rewardLayout;
    }

    @Override
    public View createView() {
        // A plain frame container with a fixed id that fills its parent.
        FrameLayout layout = new FrameLayout(this.templateInfo);
        layout.setId(2114387959);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public void setupControls() {
    }
    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    protected void bindListeners() {
        // The page state is set and the content shown, while the overlay and controls are hidden.
        this.templateInfo.setPageState(true, true);
        this.rewardLayout.setContentVisible(true);
        this.overlay.setVisible(false);
        this.controls.setVisible(false);

        int density = DisplayUtils.getDensityDpi(AppContext.getContext());
        float scaledDensity = DisplayUtils.getCachedDensity(AppContext.getContext());
        float fontScale = DisplayUtils.getScaledDensity(AppContext.getContext());
        // Most fields are filled with -1, and offset with -1024; the error code is 2 when SDK
        // settings are disabled and 1 otherwise; count, ratio and speed carry the display metrics
        // read above.
        PlayerStats stats = new PlayerStats.Builder()
                .alpha(-1f)
                .scale(-1f)
                .brightness(-1f)
                .volume(-1f)
                .endTime(-1L)
                .startTime(-1L)
                .width(-1)
                .layoutType(-1)
                .offset(-1024)
                .errorCode(!SdkSettings.getInstance().isEnabled() ? 2 : 1)
                .count(density)
                .ratio(scaledDensity)
                .speed(fontScale).build();

        AdEventSender.reportEventDetail(decrypt_string.decrypt(new int[]{8994, 65, 78, 75, 65, 73}), this.context, stats, this.requestId, true, this.templateInfo.getEventExtras(), -1, false);
    }

    /**
     * Guards closeOnce so that finishing and stopping the animation happen at most once.
     */
    boolean closing = false;

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        String requestCodeText = decrypt_string.decrypt(new int[]{12394, 24, 15, 27, 74, 9, 5, 14, 15, 74, 87, 74}) + request;
        LogUtils.debug(decrypt_string.decrypt(new int[]{62701, 159, 136, 154, 140, 159, 137, 172, 152, 153, 133, 171, 129, 140, 138}), requestCodeText);

        // Any request code other than 1 finishes the page at once.
        if (request != 1) {
            this.templateInfo.finish();
            return;
        }


        if (data != null && data.getExtras() != null) {
            // A positive time value in the extras finishes the page without a reward.
            long timeMillis = data.getExtras().getLong(decrypt_string.decrypt(new int[]{24870, 69, 85, 76, 8, 84, 67, 81, 71, 84, 66, 121, 69, 73, 83, 72, 82, 66, 73, 81, 72, 121, 66, 83, 84, 71, 82, 79, 73, 72, 121, 75, 85}));
            LogUtils.debug(decrypt_string.decrypt(new int[]{62701, 159, 136, 154, 140, 159, 137, 172, 152, 153, 133, 171, 129, 140, 138}), decrypt_string.decrypt(new int[]{52923, 201, 222, 204, 155, 215, 210, 205, 155, 216, 223, 155, 134, 155}) + timeMillis);

            if (timeMillis > 0L) {
                this.templateInfo.finish();
                return;
            }
            // A missing status reads as 0, which never matches the live finish branch.
            int status = data.getExtras().getInt(decrypt_string.decrypt(new int[]{14527, 220, 204, 213, 145, 205, 218, 200, 222, 205, 219, 224, 222, 202, 203, 215, 224, 204, 203, 222, 203, 202, 204}), 0);
            LogUtils.debug(decrypt_string.decrypt(new int[]{62701, 159, 136, 154, 140, 159, 137, 172, 152, 153, 133, 171, 129, 140, 138}), decrypt_string.decrypt(new int[]{43974, 180, 163, 177, 230, 167, 179, 178, 230, 181, 178, 167, 178, 179, 181, 230, 251, 230}) + status);
            LogUtils.debug(decrypt_string.decrypt(new int[]{62701, 159, 136, 154, 140, 159, 137, 172, 152, 153, 133, 171, 129, 140, 138}), decrypt_string.decrypt(new int[]{27992, 42, 61, 47, 120, 57, 45, 44, 120, 43, 59, 61, 54, 61, 120, 101, 120}) + this.liveRewardEnabled);
            // With live reward enabled, a status of 1 finishes without setting the reward status.
            if (this.liveRewardEnabled && status == 1) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{62701, 159, 136, 154, 140, 159, 137, 172, 152, 153, 133, 171, 129, 140, 138}),  decrypt_string.decrypt(new int[]{16058, 200, 223, 205, 154, 212, 213, 154, 220, 211, 212, 154, 219, 207, 206, 210}));
                this.templateInfo.finish();
                return;
            }

            LogUtils.info(decrypt_string.decrypt(new int[]{62701, 159, 136, 154, 140, 159, 137, 172, 152, 153, 133, 171, 129, 140, 138}), decrypt_string.decrypt(new int[]{36516, 210, 193, 214, 205, 194, 221, 132, 214, 193, 211, 138, 138, 138, 138}));

            // Otherwise the reward status is set to 0, loading starts, and closeOnce runs 2000 ms
            // later; if onResult(0) closes first, the delayed call does nothing.
            this.templateInfo.setRewardStatus(0);
            animateLayout(true);
            this.templateInfo.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeOnce();
                }
            }, 2000L);
            return;
        }
        // A result with no data or no extras finishes the page.
        this.templateInfo.finish();
    }

    @Override
    public void onResult(int result) {
        super.onResult(result);
        // Only a result of 0 closes; other values only reach super.
        if (result == 0) {
            this.closeOnce();
        }
    }

    private void closeOnce() {
        if (this.closing) {
            return;
        }
        this.closing = true;
        this.animateLayout(false);
        this.templateInfo.finish();
    }

    /**
     * Returns early unless the layout is a FallbackRewardLayout; the runnable checks for null
     * again on the main thread because rewardLayout is read only when it runs.
     */
    private void animateLayout(boolean enable) {
        if (!(this.rewardLayout instanceof FallbackRewardLayout)) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (rewardLayout == null) {
                    return;
                }
                FallbackRewardLayout layout = (FallbackRewardLayout) rewardLayout;
                if (enable) {
                    layout.startLoading();
                } else {
                    layout.stopLoading();
                }
            }
        });
    }

    @Override
    public int getAdType() {
        // Reports the constant from getFrameCount.
        return getFrameCount(this.context);
    }

    public static int getFrameCount(AdModel adModel) {
        // Returns 9 whatever the argument.
        return 9;
    }
}
