/*
 * Queue cache that admits only items for which AdEventReporter.isTypeOneTwo returns true, passing
 * its own fixed label to the shared queue logic.
 */
package com.bytedance.sdk.component.av.queue.cache;

import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.common.decrypt_string;

import java.util.Queue;

public class PlayableCache extends BaseQueueCache<CacheItem> {
    public PlayableCache(IntRange range, Queue<String> target, RequestConfig logger) {
        super(range, target, decrypt_string.decrypt(new int[]{36829, 143, 184, 188, 177, 142, 169, 188, 169, 174}), logger);
    }

    /**
     * This filter governs enqueue and the first-item check in buildResponse, so rejected items are
     * never queued.
     */
    @Override
    public boolean accepts(CacheItem type) {
        return AdEventReporter.isTypeOneTwo(type);
    }
}
