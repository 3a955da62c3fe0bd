package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;

import java.util.Map;

/** Hands the run's state on to the next step as it is. */
@ActionComponent
public class StateSyncMethod implements ActionHandler {
    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        dataToPass.putAll(slotData);
        callback.onSuccess(dataToPass);
        return true;
    }
}
