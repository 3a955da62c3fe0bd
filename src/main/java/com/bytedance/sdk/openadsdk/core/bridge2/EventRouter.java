package com.bytedance.sdk.openadsdk.core.bridge2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide values shared between the SDK's parts by group and key: the event reporter puts the
 * current value, the device-info collector reads it back. getValue gives an empty text for an unknown key
 * (callers parse it and fall back on a parse failure).
 */
public class EventRouter {
    private static final EventRouter INSTANCE = new EventRouter();

    private final Map<String, Map<String, String>> groups = new ConcurrentHashMap<>();

    public static EventRouter getInstance() {
        return INSTANCE;
    }

    public void putValue(String group, String key, String value) {
        if (group == null || key == null) {
            return;
        }
        Map<String, String> values = groups.get(group);
        if (values == null) {
            groups.putIfAbsent(group, new ConcurrentHashMap<String, String>());
            values = groups.get(group);
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getValue(String group, String key) {
        Map<String, String> values = group == null ? null : groups.get(group);
        String value = values == null || key == null ? null : values.get(key);
        return value == null ? "" : value;
    }
}
