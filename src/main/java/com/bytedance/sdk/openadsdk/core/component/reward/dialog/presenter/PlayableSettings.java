package com.bytedance.sdk.openadsdk.core.component.reward.dialog.presenter;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The reward dialog's state and actions as its host and config see them (RewardPresenter
 * implements it; RewardConfig carries one). RewardHost is the page that shows the dialog.
 */
public interface PlayableSettings {
    void setComplete(boolean complete);

    void setRetryCount(int retryCount);

    void setRewardOnEnd(boolean rewardOnEnd);

    void setRewardAmount(int rewardAmount);

    boolean isComplete();

    boolean handleAction(int action);

    boolean isAdReady();

    void dismissDialog();

    void submitReward();

    boolean isDialogShowing();

    void setSessionId(String sessionId);

    void setSessionKey(String sessionKey);

    String getSessionKey();

    String getSessionId();

    String toJson();

    void fromJson(String text);

    /** The state a reward config carries: the saved JSON. */
    default String getExtra() {
        return toJson();
    }

    interface RewardHost {
        Activity getActivity();

        AdModel getAd();

        AdModel getAdModel();

        void setLoading(int visibility, View loadingView);

        void notifyAdReady(boolean ready, String rewardName, String rewardTip);

        void onRewardReady();

        void onPrepare();

        void closeAd();
    }
}
