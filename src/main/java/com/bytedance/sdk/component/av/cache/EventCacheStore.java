package com.bytedance.sdk.component.av.cache;

public class EventCacheStore {
}
