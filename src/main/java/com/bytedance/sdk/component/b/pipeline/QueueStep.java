/*
 * Merges concurrent requests that share a request key. The first context for a key creates a list
 * in the loader's pending map and continues to SourceSelectStep. Later contexts are appended and
 * stop here, waiting for ResultDeliverStep or ErrorDeliverStep to notify every listed context and
 * remove the key.
 */
package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Group by request key and queue requests
 */
public class QueueStep extends Step {
    @Override
    public void execute(RequestContext context) {
        String cacheKey = context.getRequestKey();
        Map<String, List<RequestContext>> requests = context.getImageLoader().getPendingRequests();
        List<RequestContext> sameRequests;
        // The map lock makes get-or-create atomic, so two first arrivals cannot each create their
        // own list.
        synchronized (requests) {
            sameRequests = requests.get(cacheKey);
            if (sameRequests == null) {
                sameRequests = new LinkedList<>();
                requests.put(cacheKey, sameRequests);
            }
        }
        synchronized (sameRequests) {
            sameRequests.add(context);
            requests.put(cacheKey, sameRequests);

            // For example, a second request with the same key makes the size 2 and returns without
            // proceeding; only the first arrival drives the pipeline.
            if (sameRequests.size() > 1) {
                return;
            }

            context.proceed(new SourceSelectStep());
        }
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 6998, 53, 62, 51, 53, 61, 9, 50, 35, 38, 58, 63, 53, 55, 34, 51 });
    }
}
