/*
 * Passes the params, or an empty map when they are null, to ParamInjector.inject and then to the
 * handler's handle. Every handler run through this context writes into the same results map.
 */
package com.bytedance.sdk.component.inject.runtime;

import com.bytedance.sdk.component.flow.core.ParamInjector;
import com.bytedance.sdk.component.inject.runtime.handler.ActionHandler;

import java.util.HashMap;
import java.util.Map;

/** Runs an injectable handler: fills its fields from the params, then hands it the run. */
public class ActionContext {
    /**
     * There is one map per context, so a later run sees whatever earlier runs left in it.
     */
    private final Map<String, Object> results = new HashMap<>();

    /**
     * A null handler gives false without touching results; otherwise the handler's own answer is
     * returned.
     */
    public boolean run(ActionHandler handler, Map<String, Object> params) {
        if (handler == null) {
            return false;
        }
        Map<String, Object> values = params == null ? new HashMap<String, Object>() : params;
        ParamInjector.inject(handler, values);
        return handler.handle(values, results, this);
    }

    public Map<String, Object> getResults() {
        return results;
    }
}
