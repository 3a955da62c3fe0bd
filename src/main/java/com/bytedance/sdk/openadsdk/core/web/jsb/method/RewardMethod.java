/*
 * Marks the reward as verified for the next step. With an ad model injected, it puts
 * reward_verified true into dataToPass and succeeds; without one, it fails and adds nothing.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/** Grants the reward a page earned for the ad: the next step hears it was verified. */
@ActionComponent
public class RewardMethod implements ActionHandler {
    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        if (materialMeta == null) {
            callback.onFailure(dataToPass);
            return false;
        }
        // Having an ad model is the only condition for setting the flag; nothing else about the ad
        // is checked here.
        dataToPass.put("reward_verified", true);
        callback.onSuccess(dataToPass);
        return true;
    }
}
