package com.bytedance.sdk.component.loader.core;

import android.content.Context;

import com.bytedance.sdk.component.imageloader.core.ImageLoader;
import com.bytedance.sdk.component.loader.CacheConfig;
import com.bytedance.sdk.component.loader.PackageJsonUtils;

import java.util.concurrent.ExecutorService;

/** Makes the image loader (the components' image pipeline) from its config. */
public class LoaderFactory {
    /** The loader with the config's network fetcher, caches and executor (a pool of the SDK's). */
    public static ImageLoader create(Context context, PackageJsonUtils config) {
        CacheConfig cache = config.getCacheConfig();
        return new ImageLoader(config.getFetcher(), cache.getDirectory(), cache.getMemoryCacheSize(),
                cache.getDiskCacheSize(), (ExecutorService) config.getExecutor());
    }
}
