package com.bytedance.sdk.openadsdk.core.cache4;

/**
 * A store of cached-ad entries, grouped by a cache key (LocalCacheStore keeps them in the SDK's
 * key-value store).
 */
public interface CacheStore {
    void addEntry(String key, CacheModel.CacheResult entry, boolean enabled, long score, CacheModel.CacheQuery query);

    CacheModel.CacheResult findBest(String key, CacheModel.CacheQuery query);

    void removeAll(String key);

    void clearAll(CacheModel.CacheQuery query);

    void removeUnusable(String key, CacheModel.CacheQuery query);

    void removeByName(String key, String name);

    void expireAll(String key);

    void setEnabled(String key, String name, boolean enabled);

    boolean hasValid(String key, CacheModel.CacheQuery query);
}
