/*
 * Works from the value string in the ad's RewardConfig, read once in the constructor. isEnabled
 * turns the strategy off when that value is null, empty or equal to one fixed string. Rendering
 * goes through createDefaultResult with style type 5 and ratio 0.6. getExtraInfo reports the raw
 * value and whether it parses to a nonzero number.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.RewardConfig;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceStrategy extends RewardHandler {
    /**
     * Null when adInfo has no RewardConfig; never refreshed after construction.
     */
    private String value;

    public PriceStrategy(Activity activity, AdModel rawAdModel, AdMaterialInfo materialInfo) {
        super(activity, rawAdModel, materialInfo);
        RewardConfig rewardConfig = adInfo.getRewardConfig();
        if (rewardConfig != null) {
            value = rewardConfig.getValue();
        }
    }

    @Override
    public boolean isEnabled() {
        if (value == null) {
            return false;
        }
        // One specific non-empty value also counts as disabled.
        if (value.equals(decrypt_string.decrypt(new int[] { 34131, 99 }))) {
            return false;
        }
        return (!TextUtils.isEmpty(value));
    }

    @Override
    public RewardDialogController.RenderResult createResult(
            RewardActionListener callback) {
        return createDefaultResult(callback);
    }

    @Override
    public String getExtraInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[] { 35989, 231, 240, 241, 202, 229, 244, 246, 254, 202, 244, 248, 250, 224, 251, 225 }), value);
            boolean customerValue;
            try {
                // Examples: "12.5" gives true, while "0" and "0.0" give false; text that is not a
                // number gives false through the catch.
                customerValue = (Double.parseDouble(value) != 0);
            } catch (NumberFormatException e) {
                customerValue = false;
            }

            jsonObject.put(decrypt_string.decrypt(new int[] { 12903, 14, 20, 56, 3, 14, 20, 23, 11, 6, 30, 56, 18, 9, 14, 19 }), customerValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getStyleType() {
        return 5;

    }

    @Override
    protected float getRatio() {
        // Value returned to the parent for this strategy.
        return 0.6f;
    }

}
