package com.bytedance.sdk.component.cache;

/** Turns a request into cache keys. */
public interface KeyGenerator {
    /** A key covering the whole request. */
    String buildKey(CacheRequest request);

    /** A key from the URL alone. */
    String keyFor(CacheRequest request);
}
