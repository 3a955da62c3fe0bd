package com.bytedance.sdk.component.av.model;

public interface CacheItem {
}
