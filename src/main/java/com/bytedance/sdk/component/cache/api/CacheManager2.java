package com.bytedance.sdk.component.cache.api;

public interface CacheManager2 {
}
