/*
 * Renders through createDefaultResult with style type 4 and ratio 0.85. isEnabled returns the
 * inherited renderListener flag, and getExtraInfo returns a JSON object with one fixed field.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoEndStrategy extends RewardHandler {

    public VideoEndStrategy(Activity activity, AdModel rawAdModel, AdMaterialInfo materialInfo) {
        super(activity, rawAdModel, materialInfo);
    }

    @Override
    public boolean isEnabled() {
        // The enabled state is whatever the parent holds in renderListener; this class never sets
        // it.
        return renderListener;
    }

    @Override
    public RewardDialogController.RenderResult createResult(
            RewardActionListener callback) {
        return createDefaultResult(callback);
    }

    @Override
    public String getExtraInfo() {
        JSONObject jsonObject = new JSONObject();
        // On JSONException the trace is printed and the object built so far is returned.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[] { 27656, 105, 100, 109, 122, 124, 87, 124, 97, 124, 100, 109 }), 
                decrypt_string.decrypt(new int[] { 2787, 88353, 83181, 83057, 88139, 88332, 82950, 103013, 88373, 95084, 88266 }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getStyleType() {
        return 4;
    }

    @Override
    protected float getRatio() {
        return 0.85f;
    }


}
