package com.bytedance.sdk.openadsdk.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's in-process hand-over of objects by key: one part puts an ad or a bridge under a key it
 * passes on (in an intent, a download tag), another takes it back by that key and type.
 */
public class JsonParser {
    private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            OBJECTS.remove(key);
        } else {
            OBJECTS.put(key, value);
        }
    }

    /** The object under key if it is of the given type, else null. */
    public static <T> T get(String key, Class<T> type) {
        Object value = key == null ? null : OBJECTS.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static <T> T parse(String key, Class<T> type) {
        return get(key, type);
    }

    public static <T> T fromJson(String key, Class<T> type) {
        return get(key, type);
    }

    public static void remove(String key) {
        if (key != null) {
            OBJECTS.remove(key);
        }
    }

    /** A JSON object's top-level values as a map; null for null. */
    public static Map<String, Object> toMap(org.json.JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
