/*
 * Fetches the request URL through the loader's HttpClient, after marking the context as not served
 * from cache, and stores the response's extra info on the context. A 200 body goes to BytesStep
 * together with the response. It is then written to the disk cache on this thread when local
 * caching is on, and to the network cache on the loader's executor when network caching is on. Any
 * other status, or a throwable thrown before the hand-off, goes to ErrorDeliverStep.
 */
package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.CacheConfig;
import com.bytedance.sdk.component.imageloader.HttpClient;
import com.bytedance.sdk.component.imageloader.HttpResponse;
import com.bytedance.sdk.component.imageloader.StreamCache;
import com.bytedance.sdk.component.imageloader.core.ImageLoader;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.bytedance.sdk.component.imageloader.net.HttpRequest;
import com.common.decrypt_string;

/**
 * Performs the HTTP request and hands the response bytes to the next step.
 */
public class HttpCallStep extends Step {
    @Override
    public void execute(RequestContext context) {
        ImageLoader imageLoader = context.getImageLoader();
        HttpClient httpClient = imageLoader.getHttpClient();
        context.setFromCache(false);
        boolean delivered = false;

        try {
            HttpResponse response = httpClient.call(new HttpRequest(context.getUrl(), context.getRequestOptions(), context.getRequestExtras(), context.getEventListener()));
            int responseCode = response.getCode();
            context.setExtraInfo(response.getExtraInfo());
            if (response.getCode() == 200) {
                // A 200 body is cast to a byte array; any other body type throws
                // ClassCastException, which is reported as code 1004 because delivered is still
                // false.
                final byte[] dataByte = (byte[]) response.getBody();
                delivered = true;
                // Passing the response marks the bytes as coming from the network, so later decode
                // failures report an error instead of calling HTTP again.
                context.proceed(new BytesStep(dataByte, response));

                final String key = context.getDiskCacheKey();
                final CacheConfig config = context.getCacheConfig();
                // A null config skips both the disk write and the network cache write.
                if (config != null && config.isLocalCacheEnabled()) {
                    // Disk Cache
                    imageLoader.getDiskCache(context.getCacheConfig()).put(key, dataByte);
                }

                // The network cache write runs on the executor after delivery has started, and
                // uses the captured key, config and bytes.
                imageLoader.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        if (config != null && config.isNetworkCacheEnabled()) {
                            // Network Cache
                            StreamCache networkCache = imageLoader.getNetworkCache(context.getCacheConfig());
                            networkCache.put(key, dataByte);
                        }
                    }
                });
            } else {
                imageLoader.getLogger().log(String.valueOf(response));

                Object data = response.getBody();
                // On failure, a Throwable body becomes the error cause; any other body gives a
                // null cause.
                Throwable throwable = data instanceof Throwable ? (Throwable) data : null;
                // The HTTP status itself is the error code; for example, a 404 response reaches
                // listeners as onFailed(404, message, cause).
                fail(responseCode, response.getMessage(), throwable, context);
            }
        } catch (Throwable throwable) {
            // A throwable after the response was handed on is only logged; any earlier one is
            // reported as code 1004.
            if (delivered) {
                imageLoader.getLogger().log(String.valueOf(throwable));
                return;
            }
            String msg = decrypt_string.decrypt(new int[]{ 12603, 85, 94, 79, 27, 73, 94, 74, 78, 94, 72, 79, 27, 93, 90, 82, 87, 94, 95, 26 });
            // Failures before delivery, including exceptions thrown by the client call, are
            // reported with code 1004.
            fail(1004, msg, throwable, context);
        }
    }

    private void fail(int code, String message, Throwable throwable, RequestContext context) {
        context.proceed(new ErrorDeliverStep(code, message, throwable));
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 29255, 41, 34, 51, 24, 53, 34, 54, 50, 34, 52, 51 });
    }
}
