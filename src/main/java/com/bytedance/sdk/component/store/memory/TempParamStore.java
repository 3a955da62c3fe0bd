package com.bytedance.sdk.component.store.memory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory parameters handed from one part of the SDK to another, grouped by key. obtain gives
 * the group of a key, creating an empty one the first time.
 */
public class TempParamStore {
    private static final TempParamStore INSTANCE = new TempParamStore();
    private final Map<String, Map<String, Object>> groups = new ConcurrentHashMap<>();

    public static TempParamStore getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> obtain(String key) {
        Map<String, Object> group = groups.get(key);
        if (group == null) {
            group = new ConcurrentHashMap<>();
            Map<String, Object> previous = groups.putIfAbsent(key, group);
            if (previous != null) {
                group = previous;
            }
        }
        return group;
    }
}
