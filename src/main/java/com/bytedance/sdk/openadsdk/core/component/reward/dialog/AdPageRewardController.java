/*
 * Builds a reward dialog for an ad page only when the SDK config allows it, the reward amount
 * parses to a nonzero int and a scene id is set. It gives the renderer a JSON object of those
 * values plus baseUrl. createResult passes straight to buildDialogResult. getType supplies the
 * success code, and getScale supplies the shrink used for play style 2.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.RewardPageConfig;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPageRewardController extends RewardHandler {

    public AdPageRewardController(Activity activity, AdModel adInfo, AdMaterialInfo adRequest) {
        super(activity, adInfo, adRequest);
    }


    @Override
    public boolean isEnabled() {
        if (!RewardPageConfig.isSdkEnabled(adInfo)) return false;
        try {
            // A null or non-numeric amount throws and is caught below, so null or "abc" give
            // false, "0" gives false, and "5" goes on to the scene id check.
            int amount = Integer.parseInt(rewardAmount);
            if (amount == 0) return false;
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(rewardAmount) || TextUtils.isEmpty(sceneId)) return false;
        return true;

    }

    @Override
    public RewardDialogController.RenderResult createResult(RewardCallback callback) {
        return buildDialogResult(callback);
    }


    @Override
    public String getDefaultUrl() {

        // Unless a templateUrl is set, this string is parsed back into a JSONObject and given to
        // the renderer as extra data. A failed put is only logged, and the keys already put are
        // kept.
        JSONObject o = new JSONObject();
        try {
            o.put(decrypt_string.decrypt(new int[]{33939, 242, 255, 246, 225, 231, 204, 231, 250, 231, 255, 246}), decrypt_string.decrypt(new int[]{26961, 71606, 71612, 123027, 73306, 113}) + baseUrl + decrypt_string.decrypt(new int[]{47374, 125, 46, 125665, 80569, 124569, 122968, 125887}));
            o.put(decrypt_string.decrypt(new int[]{59218, 60, 39, 63, 48, 55, 32}), rewardAmount);
            o.put(decrypt_string.decrypt(new int[]{53124, 234, 241, 233, 230, 225, 246, 219, 241, 234, 237, 240}), sceneId);
            o.put(decrypt_string.decrypt(new int[]{36665, 75, 92, 84, 88, 80, 87, 102, 77, 80, 84, 92}), baseUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected float getScale() {
        return 0.75f;
    }

}
