/*
 * Renders through the parent's createDefaultResult and supplies style type 1 and ratio 0.75
 * through its overrides. getExtraInfo returns a JSON object with three fields: two fixed strings
 * and rewardAmount.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractStrategy extends RewardHandler {

    public InteractStrategy(Activity activity, AdModel rawAdModel, AdMaterialInfo materialInfo) {
        super(activity, rawAdModel, materialInfo);
    }

    @Override
    public RewardDialogController.RenderResult createResult(
            RewardActionListener callback) {
        return createDefaultResult(callback);
    }

    @Override
    public String getExtraInfo() {
        JSONObject jsonObject = new JSONObject();
        // If a put throws JSONException, the trace is printed and the fields added so far are
        // still serialized.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[] { 17218, 35, 46, 39, 48, 54, 29, 54, 43, 54, 46, 39 }), 
                decrypt_string.decrypt(new int[] { 60304, 91725, 102955, 94998, 112710, 111302, 112929, 91208, 113145 }));
            jsonObject.put(decrypt_string.decrypt(new int[] { 48941, 67, 88, 64, 79, 72, 95 }), rewardAmount);
            jsonObject.put(decrypt_string.decrypt(new int[] { 1418, 228, 255, 231, 232, 239, 248, 213, 255, 228, 227, 254 }), 
                decrypt_string.decrypt(new int[] { 54167, 109125 }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    

    @Override
    public int getStyleType() {
        // Style 1 here, while VideoEndStrategy uses 4 and PriceStrategy uses 5.
        return 1;
    }

    @Override
    protected float getRatio() {
        // Value returned to the parent; PriceStrategy returns 0.6 and VideoEndStrategy 0.85.
        return 0.75f;
    }




}
