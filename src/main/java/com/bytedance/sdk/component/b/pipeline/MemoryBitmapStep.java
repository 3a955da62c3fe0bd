/*
 * First cache level. For load types 1 and 2 it looks up a Bitmap in memory by the memory cache
 * key, using either the configured cache or every memory cache the loader holds when the request
 * or its config asks to search all caches. A hit goes straight to ResultDeliverStep with no bytes
 * and no response. A miss, or any other load type, continues to DiskReadStep.
 */
package com.bytedance.sdk.component.b.pipeline;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.imageloader.BitmapCache;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.common.decrypt_string;

import java.util.Collection;

/**
 * Memory cache load bitmap step
 */
public class MemoryBitmapStep extends Step {
    @Override
    public void execute(RequestContext context) {
        int desiredLoadType = context.getLoadType();
        Bitmap bitmap = null;

        // Other load types skip this lookup, because the memory caches here hold only Bitmaps.
        if (desiredLoadType == 2 || desiredLoadType == 1) {
            // getCacheConfig() is dereferenced here, so it must be non-null whenever the
            // request-level flag is false.
            if (context.isSearchAllCaches() || context.getCacheConfig().isSearchAllCaches()) {
                bitmap = decodeFromProviders(context);
            } else {
                bitmap = loadFromCache(context);
            }
        }

        if (bitmap == null) {
            context.proceed(new DiskReadStep());
        } else {
            // Bytes and response are null, so headers delivered for a memory hit are null.
            context.proceed(new ResultDeliverStep<Bitmap>(bitmap, null, null, false));
        }
    }

    private Bitmap decodeFromProviders(RequestContext context) {
        Collection<BitmapCache> decoderProviders = context.getImageLoader().getMemoryCaches();
        if (decoderProviders == null) {
            return null;
        }
        Bitmap bitmap = null;
        // Caches are tried in the collection's iteration order, and the first non-null bitmap
        // wins; a null collection counts as a miss.
        for (BitmapCache decoderProvider : decoderProviders) {
            bitmap = decoderProvider.get(context.getMemoryCacheKey());
            if (bitmap != null) {
                break;
            }
        }

        return bitmap;
    }

    private Bitmap loadFromCache(RequestContext context) {
        return context.getImageLoader().getMemoryCache(context.getCacheConfig()).get(context.getMemoryCacheKey());
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 27488, 13, 5, 13, 15, 18, 25, 63, 3, 1, 3, 8, 5 });
    }
}
