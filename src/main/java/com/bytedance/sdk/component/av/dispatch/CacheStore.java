package com.bytedance.sdk.component.av.dispatch;

import com.bytedance.sdk.component.av.model.CacheItem;

import java.util.List;

/**
 * A store of pending events: events are saved, read back in batches for sending, and removed
 * again once the send result is known.
 */
public interface CacheStore {

    /** Saves one event; state 5 skips the persistent stores. */
    void dispatch(CacheItem item, int state);

    /** Applies the result code of a send to the events it carried and tells what was done. */
    BatchResult evict(int code, List<CacheItem> items);

    /** Reads the next batch to send for the given state. */
    List<CacheItem> load(int state, CacheItem request, String tag);

    /** Tells whether enough events wait for a send in the given state. */
    boolean tryHandle(int state, boolean reset, String reason, CacheItem item);

    /** Reads a batch, leaving out events whose key is in keys. */
    List<CacheItem> fetchWithKeys(int state, CacheItem request, List<String> keys);
}
