/*
 * Handles a page's dislike action: with an ad model injected, it reports a dislike carrying the
 * injected reason and tells the callback of success; without one, it fails and reports nothing.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;

import java.util.Map;

/** Sends the user's dislike of the ad, with the reason the page gives. */
@ActionComponent
public class FeedbackMethod implements ActionHandler {
    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @InjectParam(key = "reason")
    private String reason;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        // A missing ad model ends the step as a failure, with dataToPass handed back unchanged.
        // The reason is never checked, so a null reason reaches reportDislike as it is.
        if (materialMeta == null) {
            callback.onFailure(dataToPass);
            return false;
        }
        AdEventSender.reportDislike(materialMeta, reason);
        callback.onSuccess(dataToPass);
        return true;
    }
}
