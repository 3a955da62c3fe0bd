/*
 * Second cache level, keyed by the disk cache key. It reads bytes from the configured network
 * cache, or from each network cache the loader holds in turn when all caches are searched. A hit
 * goes to BytesStep as cached bytes and is also copied into the disk cache, so a later
 * DiskReadStep finds it. A miss falls through to HttpCallStep.
 */
package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.StreamCache;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.common.decrypt_string;

import java.util.Collection;

/**
 * Network-based cache load step
 */
public class NetworkFetchStep extends Step {
    @Override
    public void execute(RequestContext context) {
        String cacheKey = context.getDiskCacheKey();
        byte[] networkCache;
        // getCacheConfig() is dereferenced, so it must be non-null whenever the request-level flag
        // is false.
        if (context.isSearchAllCaches() || context.getCacheConfig().isSearchAllCaches()) {
            networkCache = fetchFromProviders(context, cacheKey);
        } else {
            networkCache = fetchFromPrimary(context, cacheKey);
        }

        if (networkCache == null) {
            context.proceed(new HttpCallStep());
        } else {
            context.proceed(new BytesStep(networkCache, null));
            // The disk copy is written after proceed, so delivery is not delayed by the write.
            context.getImageLoader().getDiskCache(context.getCacheConfig()).put(cacheKey, networkCache);
        }
    }

    private byte[] fetchFromProviders(RequestContext context, String cacheKey) {
        // The returned cache is not used here
        context.getImageLoader().getNetworkCache(context.getCacheConfig());

        Collection<StreamCache> streamCacheProviders = context.getImageLoader().getNetworkCaches();
        if (streamCacheProviders == null) {
            return null;
        }
        // The first provider returning non-null bytes wins; if none does, the result is a miss.
        for (StreamCache streamCacheProvider : streamCacheProviders) {
            byte[] networkCache = streamCacheProvider.get(cacheKey);
            if (networkCache != null) {
                return networkCache;
            }
        }

        return null;
    }

    private byte[] fetchFromPrimary(RequestContext context, String cacheKey) {
        StreamCache networkCache = context.getImageLoader().getNetworkCache(context.getCacheConfig());
        // A missing primary network cache is treated as a miss.
        if (networkCache == null) {
            return null;
        }
        return networkCache.get(cacheKey);
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 59445, 81, 92, 70, 94, 106, 86, 84, 86, 93, 80 });
    }

}
