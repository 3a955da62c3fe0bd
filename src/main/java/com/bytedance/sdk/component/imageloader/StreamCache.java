package com.bytedance.sdk.component.imageloader;

/** A byte cache by key. */
public interface StreamCache {
    byte[] get(String key);

    boolean put(String key, byte[] bytes);
}
