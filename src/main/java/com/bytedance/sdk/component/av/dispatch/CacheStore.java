package com.bytedance.sdk.component.av.dispatch;

public interface CacheStore {
}
