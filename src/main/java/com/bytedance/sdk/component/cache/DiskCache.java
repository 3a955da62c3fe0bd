package com.bytedance.sdk.component.cache;

import java.io.InputStream;

/** A byte cache on disk, by string key. */
public interface DiskCache {
    Object get(Object key);

    InputStream openStream(String key);

    boolean put(String key, byte[] bytes);

    boolean contains(Object key);

    /** Shrinks the cache to the given share of its capacity. */
    void trimToRatio(double ratio);
}
