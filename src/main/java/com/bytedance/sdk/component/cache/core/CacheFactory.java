package com.bytedance.sdk.component.cache.core;

import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.cache.api.EventQueue;
import com.bytedance.sdk.component.cache.api.CacheSession;
import com.bytedance.sdk.component.eventlog.api.UploadListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registry of the event-log channels by name, and of the listeners told about uploads. */
public final class CacheFactory {
    private static final Map<String, CacheSession> SESSIONS = new ConcurrentHashMap<>();
    private static final List<UploadListener> LISTENERS = new CopyOnWriteArrayList<>();

    private CacheFactory() {
    }

    /** Registers a channel under its config's name. */
    public static CacheSession register(RequestConfig config, EventQueue eventQueue) {
        CacheSession session = new CacheSession(config, eventQueue);
        SESSIONS.put(config.getName(), session);
        return session;
    }

    /** The session of a name; an unknown name gives an empty session. */
    public static CacheSession create(String name) {
        CacheSession session = name == null ? null : SESSIONS.get(name);
        return session != null ? session : new CacheSession(null, null);
    }

    public static CacheSession getInstance(String name) {
        return create(name);
    }

    /** The config of a name, or null. */
    public static RequestConfig getConfig(String name) {
        return create(name).getConfig();
    }

    public static RequestConfig get(String name) {
        return getConfig(name);
    }

    public static void addListener(UploadListener listener) {
        LISTENERS.add(listener);
    }

    public static List<UploadListener> getListeners() {
        return LISTENERS;
    }
}
