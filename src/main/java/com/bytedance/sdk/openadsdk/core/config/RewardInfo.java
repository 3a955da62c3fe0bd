/*
 * Holds an ad's reward data, which fromJson parses and toJson writes back under the same keys.
 * isRewardCompleted reads the RewardInfo from an AdModel's getDspInfo(). canPreload combines that
 * check with app settings and DisplayLimiter, both keyed by the ad's subtype. hasIncompleteItems
 * looks at the ratios of a list of models.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.limit.DisplayLimiter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardInfo {
    private int rewardType;
    private long rewardTime;
    private int rewardAmount;
    private boolean verified;
    /** The DSP's id, which the click report sends; the reward JSON read here carries none. */
    private String id;

    public static RewardInfo fromJson(JSONObject obj) {
        // A null object gives null, not an empty RewardInfo.
        if (obj == null) {
            return null;
        }
        RewardInfo rewardInfo = new RewardInfo();
        // Missing keys leave the fields at 0 or false.
        rewardInfo.rewardType = obj.optInt(decrypt_string.decrypt(new int[]{32279, 101, 114, 113, 101, 114, 100, 127, 72, 116, 120, 121, 99, 101, 120, 123}), 0);
        rewardInfo.rewardTime = obj.optLong(decrypt_string.decrypt(new int[]{57715, 1, 22, 21, 1, 22, 0, 27, 44, 26, 30, 3, 44, 30, 18, 11, 44, 7, 26, 30, 22}), 0L);
        rewardInfo.rewardAmount = obj.optInt(decrypt_string.decrypt(new int[]{47317, 167, 176, 179, 167, 176, 166, 189, 138, 187, 160, 184}), 0);
        rewardInfo.verified = obj.optBoolean(decrypt_string.decrypt(new int[]{39763, 58, 32, 12, 53, 60, 33, 48, 54, 12, 32, 59, 60, 36, 12, 32, 56, 58, 35}), false);
        return rewardInfo;
    }

    /**
     * The first failing put returns at once, so the fields after it are not written. A failure on
     * the verified flag alone is ignored.
     */
    public void toJson(JSONObject obj) {
        try {
            obj.put(decrypt_string.decrypt(new int[]{25425, 35, 52, 55, 35, 52, 34, 57, 14, 50, 62, 63, 37, 35, 62, 61}), rewardType);
        } catch (JSONException e) {
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{53085, 47, 56, 59, 47, 56, 46, 53, 2, 52, 48, 45, 2, 48, 60, 37, 2, 41, 52, 48, 56}), rewardTime);
        } catch (JSONException e) {
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{6651, 137, 158, 157, 137, 158, 136, 147, 164, 149, 142, 150}), rewardAmount);
        } catch (JSONException e) {
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{28450, 75, 81, 125, 68, 77, 80, 65, 71, 125, 81, 74, 77, 85, 125, 81, 73, 75, 82}), verified);
        } catch (JSONException ignored) {
        }
    }

    public static boolean isRewardCompleted(AdModel ad) {
        if (ad == null) {
            return false;
        }
        RewardInfo rewardInfo = ad.getDspInfo();
        if (rewardInfo == null) {
            return false;
        }
        // Only reward type 1 counts as completed. A missing ad or missing reward info also gives
        // false.
        return rewardInfo.getRewardType() == 1;
    }

    public int getRewardType() {
        return rewardType;
    }

    public long getRewardTime() {
        return rewardTime;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getId() {
        return id;
    }

    // True when every model is at 100, or none of them is.
    public static boolean hasIncompleteItems(List<AdModel> models) {
        // An empty list leaves both flags false, so it returns true.
        boolean hasComplete = false;
        boolean hasIncomplete = false;
        for (AdModel model : models) {
            // The comparison is exact, so a ratio of 99.99 counts as incomplete. For example,
            // ratios 100 and 50 give false, and 100 and 100 give true.
            if (model.getRatio() == 100.0f) {
                hasComplete = true;
            } else {
                hasIncomplete = true;
            }
        }
        return !hasComplete || !hasIncomplete;
    }

    public static boolean canPreload(AdModel ad) {
        // The ad's subtype, as a string, is the key for both the settings check and the display
        // limit check.
        if (!AppContext.getSettings().isTypeEnabled(String.valueOf(AppUtils.getSubType(ad)))) {
            return false;
        }
        // Preloading needs the reward completed, in addition to an enabled subtype and a subtype
        // that is not over its display limit. The first check that fails returns false.
        if (!isRewardCompleted(ad)) {
            return false;
        }
        if (DisplayLimiter.isOverLimit(String.valueOf(AppUtils.getSubType(ad)))) {
            return false;
        }
        return true;
    }
}
