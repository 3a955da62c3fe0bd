package com.bytedance.sdk.component.cache.api;

public class CacheSession {
}
