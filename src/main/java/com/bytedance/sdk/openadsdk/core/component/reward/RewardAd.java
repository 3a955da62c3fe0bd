package com.bytedance.sdk.openadsdk.core.component.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.model.ad.AdResponse;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.presenter.RewardConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * A loaded reward (or full-screen) video ad: the ad, the request it answered, and its reward (name, amount, tip,
 * whether it is due only at the video's end). showAd opens the video page; the page tells the caller's listener when
 * the ad shows, when its video ends, when the reward is earned and when the page closes.
 */
public class RewardAd implements AdResponse {
    /** The caller's listener of the shown ad. */
    public interface InteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int amount, String name);

        void onAdClose();
    }

    private final Context context;
    private final AdEvent adEvent;
    private AdModel adModel;
    private Activity activity;
    private RewardConfig rewardConfig;
    private InteractionListener listener;
    private boolean rewardEnabled = true;
    private int rewardAmount;
    private int retryCount;
    private String rewardName;
    private String rewardTip;
    private boolean rewardOnEnd;
    private boolean shown;

    public RewardAd(Context context, AdModel adModel, AdEvent adEvent) {
        this.context = context;
        this.adModel = adModel;
        this.adEvent = adEvent;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** Opens the ad's page from the activity (or the one set before, or the app's context); an ad shows once. */
    public void showAd(Activity activity) {
        if (shown || adModel == null) {
            return;
        }
        shown = true;
        Context from = activity != null ? activity : this.activity != null ? this.activity : context;
        TTBaseVideoActivity.start(from, rewardEnabled ? TTRewardVideoActivity.class : TTFullScreenVideoActivity.class,
                this);
    }

    @Override
    public AdModel getAdModel() {
        return adModel;
    }

    public AdEvent getAdEvent() {
        return adEvent;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public RewardConfig getRewardConfig() {
        return rewardConfig;
    }

    public void setRewardConfig(RewardConfig rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public void setRewardEnabled(boolean rewardEnabled) {
        this.rewardEnabled = rewardEnabled;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardTip(String rewardTip) {
        this.rewardTip = rewardTip;
    }

    public void setRewardOnEnd(boolean rewardOnEnd) {
        this.rewardOnEnd = rewardOnEnd;
    }

    /** The page shows the ad. */
    public void notifyShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void notifyVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    /** The page earned the reward; a full-screen ad has none to hand on. */
    public void notifyReward(boolean verified) {
        if (listener != null && rewardEnabled) {
            listener.onRewardVerify(verified, rewardAmount, rewardName);
        }
    }

    public void notifyClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
