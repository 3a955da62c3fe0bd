package com.bytedance.sdk.component.inject.runtime.handler;

import com.bytedance.sdk.component.inject.runtime.ActionContext;

import java.util.Map;

/** A handler run by ActionContext after its InjectField fields are filled from params. */
public interface ActionHandler {
    boolean handle(Map<String, Object> params, Map<String, Object> results, ActionContext context);
}
