package com.bytedance.sdk.openadsdk.core.config;

/**
 * Cache state of a loaded ad: when it was cached and until when it stays valid.
 */
public class CacheInfo {
    private long cacheTime;
    private long expireTime;

    public long getCacheTime() {
        return cacheTime;
    }

    public CacheInfo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public CacheInfo setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }
}
