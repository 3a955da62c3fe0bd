package com.bytedance.sdk.component.cache.api;

import com.bytedance.sdk.component.av.model.RequestConfig;

/** The settings and the event queue registered under one channel name. */
public class CacheSession {
    private final RequestConfig config;
    private final EventQueue eventQueue;

    public CacheSession(RequestConfig config, EventQueue eventQueue) {
        this.config = config;
        this.eventQueue = eventQueue;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public EventQueue getEventQueue() {
        return eventQueue;
    }
}
