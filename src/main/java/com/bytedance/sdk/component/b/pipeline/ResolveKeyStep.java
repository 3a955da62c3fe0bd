/*
 * Fills in both the memory and disk cache keys from the loader's KeyGenerator when the memory key
 * is null or empty, then moves on to QueueStep.
 */
package com.bytedance.sdk.component.b.pipeline;

import android.text.TextUtils;

import com.bytedance.sdk.component.imageloader.KeyGenerator;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.common.decrypt_string;

/**
 * Generate cache key step
 */
public class ResolveKeyStep extends Step {
    @Override
    public void execute(RequestContext context) {
        // Only the memory key is checked, so a preset memory key leaves the disk key exactly as it
        // was set.
        if (TextUtils.isEmpty(context.getMemoryCacheKey())) {
            KeyGenerator keyGenerator = context.getImageLoader().getKeyGenerator();
            context.setMemoryCacheKey(keyGenerator.generateMemoryCacheKey(context));
            context.setDiskCacheKey(keyGenerator.generateDiskCacheKey(context));
        }
        context.proceed(new QueueStep());
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 20475, 156, 158, 149, 158, 137, 154, 143, 158, 164, 144, 158, 130 });
    }
}
