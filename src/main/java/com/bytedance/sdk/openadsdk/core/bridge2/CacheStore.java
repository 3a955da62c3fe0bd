package com.bytedance.sdk.openadsdk.core.bridge2;

/**
 * A named store of text values that the SDK's store registry (core/u/StoreRegistry) serves by its name: the
 * device-rating store (DeviceInfoManager) and the show-count store of the security plug-in (core/u/b/p).
 */
public interface CacheStore {
    String getCacheName();

    String getCacheString(String key);

    void putCacheString(String key, String value);
}
