/*
 * Picks a playable strategy for an ad by walking its materials and handing the render to the first
 * strategy that succeeds. For each type-1 material it builds an end-card strategy. It copies this
 * chain's reward name, amount, extra info, payload and ad count into that strategy, then asks it
 * to show. The strategy kept in current also answers buildPayload and receives later setPayload
 * calls.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playable;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardActionListener;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogController;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdTemplateInfo;
import com.common.decrypt_string;

import java.util.ArrayList;

public class PlayableChain extends PlayableStrategy {

    /**
     * Last strategy created in showDialog. It is null until a type-1 material is seen and stays
     * set across later materials.
     */
    PlayableStrategy current;

    public PlayableChain(Activity act, AdModel adModel) {
        super(act, adModel);
    }

    @Override
    public RewardDialogController.RenderResult showDialog(RewardActionListener listener) {
        ArrayList<AdMaterialInfo> materials = AdTemplateInfo.getMaterials(adModel);
        String msg = decrypt_string.decrypt(new int[]{3429});
        if (materials == null) {
            return new RewardDialogController.RenderResult(false, 0, msg);
        }
        // Try each material until one strategy renders successfully
        for (AdMaterialInfo material : materials) {
            // A material of any other type leaves current as it was, so the strategy from an
            // earlier material, if there is one, is tried again.
            if (material.getType() == 1) {
                current = new PlayableEndCard(activity, adModel, material);
            }
            PlayableStrategy playable = current;
            // The chain's reward settings are copied onto the child so it shows with the same
            // values.
            if (playable != null) {
                playable.setRewardAmount(rewardAmount);
                playable.setRewardName(rewardName);
                playable.setExtraInfo(extraInfo);
                playable.setPayload(getPayload());
                playable.setAdCount(adCount);
                RewardDialogController.RenderResult ret = playable.showDialog(listener);
                if (ret.isSuccess()) {
                    return ret;
                }
            }
        }
        // Reached when no material yields a success; it gives the same failure result as the
        // null-materials case.
        return new RewardDialogController.RenderResult(false, 0, msg);
    }

    @Override
    public String buildPayload() {
        // Null until showDialog has created a strategy.
        return current == null ? null : current.buildPayload();
    }

    @Override
    public void setPayload(String payload) {
        super.setPayload(payload);
        // The payload is also stored on the chain, so a strategy created later in showDialog gets
        // it through getPayload().
        if (current == null) return;
        current.setPayload(payload);
    }
}
