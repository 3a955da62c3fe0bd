/*
 * Decodes an image byte array into a Bitmap, hands it to ResultDeliverStep, and then stores it in
 * the memory cache under the request's memory cache key. Listener events 10 and 11 come before and
 * after the decode. Event 11 carries the bitmap, or null when decoding produced nothing. If the
 * decode yields null, or throws before the result is handed on, fail sends the request either to
 * error delivery or to a fresh HTTP call, depending on where the bytes came from.
 */
package com.bytedance.sdk.component.b.pipeline;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.imageloader.HttpResponse;
import com.bytedance.sdk.component.imageloader.LoadEventListener;
import com.bytedance.sdk.component.imageloader.core.ImageLoader;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.bytedance.sdk.component.imageloader.core.decode.BitmapDecoder;
import com.common.decrypt_string;

/**
 * Bitmap decode step. Caches the decoded bitmap in memory.
 */
public class BitmapDecodeStep extends Step {
    /**
     * Raw image bytes, passed on to ResultDeliverStep along with the decoded bitmap.
     */
    private byte[] bytes;
    /**
     * Null when the bytes came from a disk or network cache rather than an HTTP call; fail uses
     * this to choose between reporting an error and refetching.
     */
    private HttpResponse response;

    public BitmapDecodeStep(byte[] bytes, HttpResponse response) {
        this.bytes = bytes;
        this.response = response;
    }

    @Override
    public void execute(RequestContext context) {
        ImageLoader imageLoader = context.getImageLoader();
        BitmapDecoder executor = imageLoader.getDecoder(context);
        boolean delivered = false;

        try {
            LoadEventListener networkLogger = context.getEventListener();
            if (networkLogger != null) {
                networkLogger.onEvent(10, null);
            }
            Bitmap bitmap = executor.decode(bytes);
            if (bitmap != null) {
                delivered = true;
                // Delivery comes before the memory cache put, so delivered is already true if the
                // put throws. The catch then only logs and does not report a failure for a result
                // that was already handed on.
                context.proceed(new ResultDeliverStep<Bitmap>(bitmap, bytes, response, false));
                String key = context.getMemoryCacheKey();
                imageLoader.getMemoryCache(context.getCacheConfig()).put(key, bitmap);
            } else {
                // A null decode result is reported with code 1002 and a fixed message.
                fail(1002, decrypt_string.decrypt(new int[]{ 47742, 26, 27, 29, 17, 26, 27, 94, 24, 31, 23, 18, 27, 26, 94, 28, 23, 10, 19, 31, 14, 94, 16, 11, 18, 18 }), null, context);
            }

            if (networkLogger != null) {
                networkLogger.onEvent(11, bitmap);
            }
        } catch (Throwable throwable) {
            // A throwable after the result was handed on is only logged; any earlier one fails the
            // decode.
            if (delivered) {
                imageLoader.getLogger().log(String.valueOf(throwable));
                return;
            }
            // The throwable's message is appended to the fixed text; a null message appends the
            // string "null".
            fail(1002, decrypt_string.decrypt(new int[]{ 33231, 171, 170, 172, 160, 171, 170, 239, 169, 174, 166, 163, 170, 171, 245 }) + throwable.getMessage(), throwable, context);
        }
    }

    /**
     * With a response, the bytes came from the network, so a refetch would bring the same data,
     * and the error is reported. Without one, the bytes came from a cache and the request falls
     * back to HTTP; in that branch code, message and throwable are not used.
     */
    private void fail(int code, String message, Throwable throwable, RequestContext context) {
        if (response != null) {
            context.proceed(new ErrorDeliverStep(code, message, throwable));
        } else {
            context.proceed(new HttpCallStep());
        }
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 46266, 222, 223, 217, 213, 222, 223 });
    }
}
