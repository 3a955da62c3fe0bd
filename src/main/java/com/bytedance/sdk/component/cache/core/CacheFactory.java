package com.bytedance.sdk.component.cache.core;

public class CacheFactory {
}
