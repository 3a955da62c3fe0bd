/*
 * Delivers a load result to every request queued under the same request key, then clears the list
 * and removes the key from the pending map. If no list exists, only the given context is notified.
 * For each listener the result is adapted to that context's load type, then wrapped by
 * ResultBuilder with the response headers and the lazy flag.
 */
package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.HttpResponse;
import com.bytedance.sdk.component.imageloader.ImageLoadListener;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.bytedance.sdk.component.imageloader.core.ResultBuilder;
import com.bytedance.sdk.component.imageloader.core.decode.BitmapDecoder;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

/**
 * Load result delivering step
 */
public class ResultDeliverStep<T> extends Step {
    /**
     * Null for cache hits; getHeaders then returns null.
     */
    private HttpResponse response;
    private T result;
    /**
     * True for GIF data from BytesStep; passed unchanged to ResultBuilder.
     */
    private boolean lazy;
    /**
     * Null for memory hits. Type 3 delivery then fills it from the disk cache, and because the
     * field is shared, later queued contexts reuse the loaded array.
     */
    private byte[] bytes;

    public ResultDeliverStep(T result, byte[] bytes, HttpResponse response, boolean lazy) {
        this.result = result;
        this.response = response;
        this.lazy = lazy;
        this.bytes = bytes;
    }

    @Override
    public void execute(RequestContext context) {
        String cacheKey = context.getRequestKey();
        Map<String, List<RequestContext>> requests = context.getImageLoader().getPendingRequests();
        List<RequestContext> sameRequests = requests.get(cacheKey);

        if (sameRequests == null) {
            deliver(context);
        } else {
            synchronized (sameRequests) {
                for (RequestContext requestContext : sameRequests) {
                    deliver(requestContext);
                }
                sameRequests.clear();
                requests.remove(cacheKey);
            }
        }
    }

    private Map<String, String> getHeaders() {
        return response != null ? response.getHeaders() : null;
    }

    private void deliver(RequestContext context) {
        ImageLoadListener loadListener = context.getLoadListener();
        int loadType = context.getLoadType();
        Object result = this.result;

        if (loadListener != null) {
            if (loadType == 3) {
                if (bytes == null) {
                    bytes = context.getImageLoader().getDiskCache(context.getCacheConfig()).get(context.getDiskCacheKey());
                }
                // Bytes take precedence over result. For example, a Bitmap result with bytes
                // present delivers the bytes.
                result = bytes == null ? result : bytes;
                // If no bytes were found and the result is not an array, such as a Bitmap from
                // memory, this listener gets code 2000 and the loop moves on to the next context.
                if (!(result instanceof byte[])) {
                    String error = decrypt_string.decrypt(new int[]{ 15992, 30, 17, 22, 25, 20, 88, 28, 25, 12, 25, 88, 17, 11, 88, 22, 23, 12, 88, 10, 25, 15 });
                    loadListener.onFailed(2000, error, new RuntimeException(error));
                    return;
                }
            } else if (loadType == 2 && result instanceof byte[]) {
                try {
                    BitmapDecoder creation = context.getImageLoader().getDecoder(context);
                    result = creation.decode((byte[]) result);
                } catch (Throwable throwable) {
                    loadListener.onFailed(2000, decrypt_string.decrypt(new int[]{ 9824, 4, 5, 3, 15, 4, 5, 64, 6, 1, 9, 12, 5, 4 }), throwable);
                    return;
                }
            }

            // When the context has no listener, nothing is built or delivered for it.
            loadListener.onSuccess(new ResultBuilder().build(context, result, getHeaders(), lazy));
        }
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 31298, 49, 55, 33, 33, 39, 49, 49 });
    }
}
