/*
 * Sends an event for the ad under the injected label, with a copy of the run's slot data as
 * extras, and then passes dataToPass on unchanged.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;

import java.util.HashMap;
import java.util.Map;

/** Reports the event a page names for the ad, with the run's data as its extras. */
@ActionComponent
public class EventReportMethod implements ActionHandler {
    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @InjectParam(key = "event_tag")
    private String eventTag;

    @InjectParam(key = "label")
    private String label;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        // The label is required, while a null event tag is still sent.
        if (materialMeta == null || label == null) {
            callback.onFailure(dataToPass);
            return false;
        }
        // Copying gives the sender its own map; slotData must not be null, because the HashMap
        // constructor would throw.
        AdEventSender.reportExtras(materialMeta, eventTag, label, new HashMap<>(slotData));
        callback.onSuccess(dataToPass);
        return true;
    }
}
