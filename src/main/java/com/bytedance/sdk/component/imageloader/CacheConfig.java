package com.bytedance.sdk.component.imageloader;

/** Which caches one image request may use. */
public class CacheConfig {
    private final boolean localCache;
    private final boolean networkCache;
    private final boolean searchAllCaches;

    public CacheConfig(boolean localCache, boolean networkCache, boolean searchAllCaches) {
        this.localCache = localCache;
        this.networkCache = networkCache;
        this.searchAllCaches = searchAllCaches;
    }

    /** Memory and disk caches. */
    public boolean isLocalCacheEnabled() {
        return localCache;
    }

    public boolean isNetworkCacheEnabled() {
        return networkCache;
    }

    /** Look in every registered cache, not only the ones of this config. */
    public boolean isSearchAllCaches() {
        return searchAllCaches;
    }
}
