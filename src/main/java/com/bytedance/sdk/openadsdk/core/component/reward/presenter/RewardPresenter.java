/*
 * Presenter for a reward view. It decides when a reward ad may be shown, launches one from the
 * current ad's backup list and runs an on-screen countdown tag. isReady combines the enable flag,
 * a bidding check and a range check. showReward shows the first suitable backup ad as a RewardAd
 * with the given config. showCountdown starts a text tag that updateCountdown refreshes once a
 * second until a limit runs out.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.presenter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardAd;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdModelChecker;
import com.bytedance.sdk.openadsdk.core.config.RangeConfig;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;

public class RewardPresenter implements RewardContract {

    private final RewardContract.RewardView view;

    /**
     * Set through setEnabled; when false, isReady returns false.
     */
    private boolean canShow = true;
    private RewardConfig config;

    private TextView countdownView;

    /**
     * Ticks left before the tag hides itself; showCountdown resets it to
     * RangeConfig.getThreshold().
     */
    private int remainingSeconds;

    public RewardPresenter(RewardContract.RewardView view) {
        this.view = view;
    }

    @Override
    public boolean showReward(RewardConfig config) {
        if (!RangeConfig.isFlagOn()) {
            return false;
        }
        AdModel target = null;
        AdModel model = view.getAdModel();
        // Take the first backup ad that passes the range check and drop it from the list
        try {
            JSONArray array = new JSONArray(model.getBackupAdsJson());
            for (int i = 0; i < array.length(); i++) {
                AdModel item = AdModelParser.parse(array.getJSONObject(i));
                if (RangeConfig.getValue(item) != 0) {
                    target = item;
                    // The chosen ad carries the remaining backups. The current ad's own backup
                    // JSON is not changed here, because array is a fresh parse of it.
                    array.remove(i);
                    target.setBackupAdsJson(array.toString());
                    break;
                }
            }
        } catch (JSONException e) {
            // A JSON error before a match leaves target null, so showReward returns false.
            e.printStackTrace();
        }
        if (target != null) {
            AdEvent ad = RewardCacheManager.getInstance().getAdInfo(AppUtils.getStringOr(target, decrypt_string.decrypt(new int[]{62273})));
            RewardAd reward = new RewardAd(AppContext.getContext(), target, ad);
            reward.setRewardConfig(config);
            reward.showAd(view.getActivity());
            return true;
        }
        return false;
    }

    @Override
    public void setConfig(RewardConfig config) {
        this.config = config;
    }

    @Override
    public int getStyle() {
        // Needs setConfig first; hasConfig reports whether a config is present.
        return config.getStyle();
    }

    @Override
    public void setEnabled(boolean canShow) {
        this.canShow = canShow;
    }

    @Override
    public boolean isReady() {
        if (!canShow) {
            return false;
        }
        if (AdModelChecker.isBiddingEnabled(view.getAdModel())) {
            return false;
        }
        return RangeConfig.isInRange(view.getAdModel().getPriority() > 0, view.getRangeLevel());
    }

    @Override
    public void showCountdown(FrameLayout parent) {
        if (parent == null) {
            return;
        }
        if (countdownView == null) {
            countdownView = DisplayUtils.createTagView(view.getActivity());
        }
        // The reused tag is detached from any earlier parent, since addView throws for a view that
        // already has a parent.
        if (countdownView.getParent() != null) {
            ((ViewGroup)countdownView.getParent()).removeView(countdownView);
        }
        remainingSeconds = RangeConfig.getThreshold();
        parent.addView(countdownView);
        updateCountdown();
    }

    @Override
    public boolean hasConfig() {
        return config != null;
    }

    /**
     * Runs once per second on the UI thread through postDelayed. Example with threshold 3: the
     * calls with remainingSeconds 3, 2 and 1 update the text and repost. The fourth call updates
     * the text once more and then hides the tag, about three seconds after showCountdown.
     */
    public void updateCountdown() {
        // A zero or negative view countdown hides the tag before any text update.
        if (view.getCountdown() <= 0) {
            hideCountdown();
            return;
        }
        countdownView.setText(decrypt_string.decrypt(new int[]{17441,80582,80588,78634}) + view.getCountdown() + decrypt_string.decrypt(new int[]{50952,114394,103655,89998,103646,106078,103865}));
        if (remainingSeconds <= 0) {
            hideCountdown();
            return;
        }
        remainingSeconds--;
        if (countdownView != null) {
            countdownView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCountdown();
                }
            }, 1000);
        }
    }

    public void hideCountdown() {
        // Only an attached tag is removed and cleared; a detached one stays cached for the next
        // showCountdown.
        if (countdownView != null) {
            if (countdownView.getParent() != null) {
                ((ViewGroup)countdownView.getParent()).removeView(countdownView);
                countdownView = null;
            }
        }
    }
}
