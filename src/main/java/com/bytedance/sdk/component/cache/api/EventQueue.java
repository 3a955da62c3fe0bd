package com.bytedance.sdk.component.cache.api;

import com.bytedance.sdk.component.av.model.CacheItem;

/** The event queue of one channel as seen from another process's commands. */
public interface EventQueue {
    void add(CacheItem event);

    void clear();

    void reset();
}
