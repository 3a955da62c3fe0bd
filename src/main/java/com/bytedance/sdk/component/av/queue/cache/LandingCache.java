/*
 * Queue cache that admits only items for which AdEventReporter.isTypeThreeTwo returns true,
 * passing its own fixed label to the shared queue logic.
 */
package com.bytedance.sdk.component.av.queue.cache;

import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.common.decrypt_string;

import java.util.Queue;

public class LandingCache extends BaseQueueCache<CacheItem> {
    public LandingCache(IntRange range, Queue<String> target, RequestConfig logger) {
        super(range, target, decrypt_string.decrypt(new int[]{7677, 188, 153, 171, 206}), logger);
    }

    /**
     * This filter governs enqueue and the first-item check in buildResponse.
     */
    @Override
    public boolean accepts(CacheItem type) {
        return AdEventReporter.isTypeThreeTwo(type);
    }
}
