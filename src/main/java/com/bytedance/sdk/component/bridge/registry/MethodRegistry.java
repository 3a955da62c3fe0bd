package com.bytedance.sdk.component.bridge.registry;

import com.bytedance.sdk.component.flow.core.action.ActionHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The process-wide table of named actions that pages and events run. */
public class MethodRegistry {
    private static final MethodRegistry INSTANCE = new MethodRegistry();
    private final Map<String, ActionHandler> actions = new ConcurrentHashMap<>();

    public static MethodRegistry getInstance() {
        return INSTANCE;
    }

    /** A later registration under the same name replaces the earlier one. */
    public void register(String name, ActionHandler action) {
        if (name != null && action != null) {
            actions.put(name, action);
        }
    }

    public ActionHandler get(String name) {
        return name == null ? null : actions.get(name);
    }
}
