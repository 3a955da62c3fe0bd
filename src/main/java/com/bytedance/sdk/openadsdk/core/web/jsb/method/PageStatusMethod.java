/*
 * Copies the page's injected status into dataToPass under the same key and always reports success.
 */
package com.bytedance.sdk.openadsdk.core.web.jsb.method;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;

import java.util.Map;

/** Hands on the status a page reported about itself. */
@ActionComponent
public class PageStatusMethod implements ActionHandler {
    /**
     * An int field, so if the injector never sets it, the step hands on 0 as the status.
     */
    @InjectParam(key = "page_status")
    private int pageStatus;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        dataToPass.put("page_status", pageStatus);
        callback.onSuccess(dataToPass);
        return true;
    }
}
