package com.bytedance.sdk.component.imageloader;

import com.bytedance.sdk.component.imageloader.core.RequestContext;

/** Makes the cache keys of an image request. */
public interface KeyGenerator {
    String generateMemoryCacheKey(RequestContext context);

    String generateDiskCacheKey(RequestContext context);
}
