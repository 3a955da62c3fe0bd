/*
 * Reads the disk cache under the disk cache key. A miss moves on to NetworkFetchStep. A hit goes
 * to BytesStep with a null response, which marks the bytes as cached so a failed decode can still
 * fall back to HTTP.
 */
package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.common.decrypt_string;

/**
 * Disk cache load step
 */
public class DiskReadStep extends Step {
    @Override
    public void execute(RequestContext context) {
        byte[] diskCache = context.getImageLoader().getDiskCache(context.getCacheConfig()).get(context.getDiskCacheKey());
        if (diskCache == null) {
            context.proceed(new NetworkFetchStep());
        } else {
            context.proceed(new BytesStep(diskCache, null));
        }
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 7026, 0, 19, 5, 45, 17, 19, 17, 26, 23 });
    }

}
