package com.bytedance.sdk.openadsdk.core.action;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.component.inject.runtime.ActionContext;

import java.util.Map;

/**
 * Shows the reward page's web end card: its handler is filled from the run's data and run. The
 * handler (endcard.web.handler.TypeFourRewardHandler) lives with the reward page's classes, so it
 * is made by name when the action runs; the action registry (built by AppUtils) then does not
 * need the reward page to be loadable. Without it the action fails.
 */
@ActionComponent
public class EndCardWebPresenter implements ActionHandler {
    static final String HANDLER_CLASS = "com.bytedance.sdk.openadsdk.core.endcard.web.handler.TypeFourRewardHandler";

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        ActionContext context = new ActionContext();
        com.bytedance.sdk.component.inject.runtime.handler.ActionHandler handler = newHandler();
        boolean shown = handler != null && context.run(handler, slotData);
        dataToPass.putAll(context.getResults());
        if (shown) {
            callback.onSuccess(dataToPass);
        } else {
            callback.onFailure(dataToPass);
        }
        return shown;
    }

    private static com.bytedance.sdk.component.inject.runtime.handler.ActionHandler newHandler() {
        try {
            Object handler = Class.forName(HANDLER_CLASS).getDeclaredConstructor().newInstance();
            return handler instanceof com.bytedance.sdk.component.inject.runtime.handler.ActionHandler
                    ? (com.bytedance.sdk.component.inject.runtime.handler.ActionHandler) handler : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
