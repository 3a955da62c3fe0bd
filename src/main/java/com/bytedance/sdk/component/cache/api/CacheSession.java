package com.bytedance.sdk.component.cache.api;

import com.bytedance.sdk.component.av.model.RequestConfig;

/** The settings and the event queue registered under one channel name. */
public class CacheSession {
    private final RequestConfig config;
    private final CacheManager2 cacheManager;

    public CacheSession(RequestConfig config, CacheManager2 cacheManager) {
        this.config = config;
        this.cacheManager = cacheManager;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public CacheManager2 getCacheManager() {
        return cacheManager;
    }
}
