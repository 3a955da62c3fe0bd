package com.bytedance.sdk.openadsdk.core.action;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.component.inject.runtime.ActionContext;
import com.bytedance.sdk.openadsdk.core.endcard.web.handler.TypeFourRewardHandler;

import java.util.Map;

/** Shows the reward page's web end card: its handler is filled from the run's data and run. */
@ActionComponent
public class EndCardWebPresenter implements ActionHandler {
    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        ActionContext context = new ActionContext();
        boolean shown = context.run(new TypeFourRewardHandler(), slotData);
        dataToPass.putAll(context.getResults());
        if (shown) {
            callback.onSuccess(dataToPass);
        } else {
            callback.onFailure(dataToPass);
        }
        return shown;
    }
}
