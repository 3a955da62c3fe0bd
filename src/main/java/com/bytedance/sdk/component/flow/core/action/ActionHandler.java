package com.bytedance.sdk.component.flow.core.action;

import com.bytedance.sdk.component.flow.core.ActionCallback;

import java.util.Map;

/**
 * One named step of a flow. Its InjectParam fields are filled from slotData before the run;
 * dataToPass carries what it hands on. The result says whether the step took the run.
 */
public interface ActionHandler {
    boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback);
}
