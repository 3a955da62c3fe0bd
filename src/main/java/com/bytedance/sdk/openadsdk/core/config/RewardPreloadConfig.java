/*
 * Holds the preload switches for a reward page (enabled, auto play, retry count, timeout), parsed
 * from a nested JSON object and written back with toJson. The static queries do not keep an
 * instance themselves; they find it through RewardPageConfig.getPreloadConfig. isEnabled adds
 * several ad-level conditions on top of the stored flag.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardPreloadConfig {

    private boolean enabled;
    private boolean autoPlay;
    private int retryCount;
    private int timeout;

    /**
     * A missing nested object leaves all four fields at false/0, the same values the
     * optBoolean/optInt fallbacks give.
     */
    public RewardPreloadConfig(JSONObject json) {
        JSONObject config = json.optJSONObject(decrypt_string.decrypt(new int[]{49938, 101, 123, 124, 118, 125, 101, 77, 126, 115, 124, 118, 123, 124, 117}));
        if (config == null) {
            return;
        }
        enabled = config.optBoolean(decrypt_string.decrypt(new int[]{60999, 36, 38, 41, 24, 45, 50, 42, 55, 24, 51, 40, 24, 43, 38, 41, 35, 46, 41, 32}), false);
        autoPlay = config.optBoolean(decrypt_string.decrypt(new int[]{16558, 205, 207, 192, 241, 205, 194, 199, 205, 197, 241, 218, 193, 241, 194, 207, 192, 202, 199, 192, 201}), false);
        retryCount = config.optInt(decrypt_string.decrypt(new int[]{40703, 158, 138, 139, 144, 160, 139, 144, 160, 147, 158, 145, 155, 150, 145, 152, 160, 139, 134, 143, 154}), 0);
        timeout = config.optInt(decrypt_string.decrypt(new int[]{56632, 89, 77, 76, 87, 103, 76, 87, 103, 84, 89, 86, 92, 81, 86, 95, 103, 76, 81, 85, 93}), 0);
    }

    /**
     * A null json returns without doing anything. A JSONException is logged with a prefix, and
     * because the put of the nested object comes last, that put is skipped.
     */
    public void toJson(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject config = new JSONObject();
        try {
            config.put(decrypt_string.decrypt(new int[]{18940, 159, 157, 146, 163, 150, 137, 145, 140, 163, 136, 147, 163, 144, 157, 146, 152, 149, 146, 155}), enabled);
            config.put(decrypt_string.decrypt(new int[]{580, 39, 37, 42, 27, 39, 40, 45, 39, 47, 27, 48, 43, 27, 40, 37, 42, 32, 45, 42, 35}), autoPlay);
            config.put(decrypt_string.decrypt(new int[]{34468, 197, 209, 208, 203, 251, 208, 203, 251, 200, 197, 202, 192, 205, 202, 195, 251, 208, 221, 212, 193}), retryCount);
            config.put(decrypt_string.decrypt(new int[]{30863, 238, 250, 251, 224, 208, 251, 224, 208, 227, 238, 225, 235, 230, 225, 232, 208, 251, 230, 226, 234}), timeout);
            json.put(decrypt_string.decrypt(new int[]{7528, 31, 1, 6, 12, 7, 31, 55, 4, 9, 6, 12, 1, 6, 15}), config);
        } catch (JSONException e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{56311, 135, 150, 133, 132, 146, 215, 157, 132, 152, 153, 205}) + e.getMessage());
        }
    }

    /**
     * Preloading needs all of the following: the config flag, a bid count other than 1, not bid
     * count 2 together with fill flag 3 or 7, interaction style 5 or 15, and a non-empty slot id.
     * For example, bid count 2 with fill flag 3 gives false. Bid count 2 with fill flag 1, style
     * 15 and a non-empty slot id gives true.
     */
    public static boolean isEnabled(AdModel model) {
        RewardPreloadConfig config = RewardPageConfig.getPreloadConfig(model);
        if (config == null) {
            return false;
        }
        if(!config.enabled) return false;
        if(model.getBidCount() == 1) return false;
        if(model.getBidCount() == 2 && model.getFillFlag() == 3) return false;
        if(model.getBidCount() == 2 && model.getFillFlag() == 7) return false;
        if(!(model.getInteractionStyleValue() == 5 || model.getInteractionStyleValue() == 15)) return false;
        if(TextUtils.isEmpty(getSlotId(model))) return false;
        return true;
    }
    public static boolean isAutoPlay(AdModel model) {
        RewardPreloadConfig config = RewardPageConfig.getPreloadConfig(model);
        if (config == null) {
            return false;
        }
        return config.autoPlay;
    }
    public static int getRetryCount(AdModel model) {
        RewardPreloadConfig config = RewardPageConfig.getPreloadConfig(model);
        if (config == null) {
            return 0;
        }
        return config.retryCount;
    }
    public static int getTimeout(AdModel model) {
        RewardPreloadConfig config = RewardPageConfig.getPreloadConfig(model);
        if (config == null) {
            return 0;
        }
        return config.timeout;
    }
    /**
     * The slot id is taken from getTitleText. A null model yields a fixed decoded string instead.
     */
    public static String getSlotId(AdModel model) {
        if (model == null) {
            return decrypt_string.decrypt(new int[]{12706});
        }
        return model.getTitleText();
    }
}
