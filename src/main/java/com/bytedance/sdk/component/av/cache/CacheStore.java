package com.bytedance.sdk.component.av.cache;

import com.bytedance.sdk.component.av.model.CacheItem;

import java.util.List;

/** The table operations of an event store: read rows back and delete sent ones. */
public interface CacheStore {
    /** Reads up to limit rows in the given order; policy 1 or 2 also prunes old rows. */
    List<CacheItem> queryEntries(int limit, String order, int policy);

    List<CacheItem> loadEntries(String order, int limit);

    /** Deletes the rows of the given events and returns the database's answer. */
    String delete(List<CacheItem> data);
}
