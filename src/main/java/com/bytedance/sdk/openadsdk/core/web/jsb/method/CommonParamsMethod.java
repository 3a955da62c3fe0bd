/*
 * Adds the ad's extra parameters into the data passed on to the next action.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;

import java.util.Map;

/** Hands on the ad's common parameters to the next step. */
@ActionComponent
public class CommonParamsMethod implements ActionHandler {
    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        // The ad's extras are written into dataToPass, which the callback then hands on; success
        // is reported whatever is written.
        AppUtils.putAdExtraMap(dataToPass, materialMeta);
        callback.onSuccess(dataToPass);
        return true;
    }
}
