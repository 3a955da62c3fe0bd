package com.bytedance.sdk.component.av.core.dispatch;

import com.bytedance.sdk.component.av.model.CacheItem;

import java.util.List;

/** Common shape of the event stores: which events a store takes and how it is read. */
public abstract class BaseDispatcher {

    /** Whether this store keeps the given event. */
    public abstract boolean accepts(CacheItem item);

    /** Reads up to count events, leaving out those whose key is in keys; null when none. */
    public abstract List<CacheItem> fetchList(int count, CacheItem request, List<String> keys, String tag);

    public abstract boolean hasPending(String tag);

    /** Whether enough events wait to be sent. */
    public abstract boolean isFull(int state, String tag, CacheItem item);
}
