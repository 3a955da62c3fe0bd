package com.bytedance.sdk.component.cache;

import java.util.Map;

/** The parts of a request that make up its cache key. */
public interface CacheRequest {
    String getUrl();

    String getMethod();

    Map<String, String> getHeaders();

    String getBody();

    Map<String, String> getParams();
}
