/*
 * Collects the cache config, executor and network fetcher through chained setters that may be
 * called in any order. When a setter is called twice, the last value is kept.
 */
package com.bytedance.sdk.component.loader.core.config;

import com.bytedance.sdk.component.imageloader.HttpClient;
import com.bytedance.sdk.component.loader.CacheConfig;
import com.bytedance.sdk.component.loader.PackageJsonUtils;

import java.util.concurrent.Executor;

/** Builds the image loader's config. */
public class ConfigBuilder {
    private CacheConfig cacheConfig;
    private Executor executor;
    private HttpClient fetcher;

    public ConfigBuilder setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
        return this;
    }

    public ConfigBuilder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public ConfigBuilder setFetcher(HttpClient fetcher) {
        this.fetcher = fetcher;
        return this;
    }

    /**
     * Nothing is checked, so an unset part goes into the config as null. LoaderFactory.create
     * calls methods on the cache config and casts the executor to ExecutorService, so a config
     * meant for it needs both.
     */
    public PackageJsonUtils build() {
        return new PackageJsonUtils(cacheConfig, executor, fetcher);
    }
}
