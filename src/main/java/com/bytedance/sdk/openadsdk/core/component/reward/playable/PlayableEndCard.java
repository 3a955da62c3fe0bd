/*
 * Renders an ad material as a playable end card through the inherited showPlayable, and reports
 * itself as type 1 with a 0.75 ratio. Its payload is a JSON object holding the reward name, reward
 * amount and extra info.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playable;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardActionListener;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayableEndCard extends PlayableStrategy {

    public PlayableEndCard(Activity activity, AdModel adModel, AdMaterialInfo material) {
        super(activity, adModel, material);
    }

    @Override
    public boolean isValid() {
        // Valid only when both reward name and amount are non-empty; TextUtils.isEmpty treats null
        // as empty.
        return !TextUtils.isEmpty(rewardName) && !TextUtils.isEmpty(rewardAmount);
    }

    @Override
    public RewardDialogController.RenderResult showDialog(RewardActionListener listener) {
        return showPlayable(listener);
    }

    @Override
    public String buildPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{18376,186,173,191,169,186,172,151,166,169,165,173}), rewardName);
            jsonObject.put(decrypt_string.decrypt(new int[]{45116,78,89,75,93,78,88,99,93,81,83,73,82,72}), rewardAmount);
            jsonObject.put(decrypt_string.decrypt(new int[]{8870,195,222,210,212,199,249,207,200,192,201}), extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getType() {
        // Type 1 matches the material type that PlayableChain maps to this class.
        return 1;
    }

    @Override
    public float getRatio() {
        return 0.75f;
    }
}
