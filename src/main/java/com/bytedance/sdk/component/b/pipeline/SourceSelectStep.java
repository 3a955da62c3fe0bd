package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.CacheConfig;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.common.decrypt_string;

/**
 * Select bitmap brought in from the source and throw the requests to different processing steps
 */
public class SourceSelectStep extends Step {
    @Override
    public void execute(RequestContext context) {
        CacheConfig cacheConfig = context.getCacheConfig();
        // With local caching on, the chain runs memory, disk, then network cache; with only
        // network caching on, it starts at the network cache; otherwise it goes straight to HTTP.
        if (cacheConfig != null) {
            if (cacheConfig.isLocalCacheEnabled()) {
                context.proceed(new MemoryBitmapStep());
                return;
            } else if (cacheConfig.isNetworkCacheEnabled()) {
                context.proceed(new NetworkFetchStep());
                return;
            }
        }
        // No cache config or no cache enabled
        context.proceed(new HttpCallStep());
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 23137, 2, 0, 2, 9, 4, 62, 17, 14, 13, 8, 2, 24 });
    }
}
