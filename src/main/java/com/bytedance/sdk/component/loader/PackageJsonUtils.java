package com.bytedance.sdk.component.loader;

import com.bytedance.sdk.component.imageloader.HttpClient;

import java.util.concurrent.Executor;

/** The image loader's config (built by ConfigBuilder): its caches' sizes and place, its executor and its network fetcher. */
public class PackageJsonUtils {
    final CacheConfig cacheConfig;
    final Executor executor;
    final HttpClient fetcher;

    public PackageJsonUtils(CacheConfig cacheConfig, Executor executor, HttpClient fetcher) {
        this.cacheConfig = cacheConfig;
        this.executor = executor;
        this.fetcher = fetcher;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public Executor getExecutor() {
        return executor;
    }

    public HttpClient getFetcher() {
        return fetcher;
    }
}
