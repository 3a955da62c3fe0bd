package com.bytedance.sdk.component.eventlog.core.dispatch.store.cache;

public class FallbackCache {
}
