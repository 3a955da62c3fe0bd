/*
 * Routes a loaded byte array by the request's load type, after recording its length on the
 * context. Type 2 must be a bitmap and goes to decoding. Type 3 is delivered as raw bytes. Any
 * other type delivers GIFs raw, decodes bitmaps and delivers everything else raw.
 */
package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.HttpResponse;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.bytedance.sdk.component.imageloader.core.format.ImageTypeUtils;
import com.common.decrypt_string;

/**
 * Dispatches loaded bytes to the next step according to the desired load type.
 */
public class BytesStep implements Processor {
    /**
     * A null response marks bytes that came from a cache rather than from an HTTP call.
     */
    private byte[] data;
    private HttpResponse response;

    public BytesStep(byte[] data, HttpResponse response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public void execute(RequestContext context) {
        int loadType = context.getLoadType();

        // Data must be non-null, since a null array throws NullPointerException here.
        context.setDataLength(data.length);
        Step step;

        switch (loadType) {
            case 2:
                // For type 2, cached bytes that are not a bitmap are refetched over HTTP. Bytes
                // that already came from the network fail with code 1001, which stops the request
                // from looping back into another HTTP call.
                if (ImageTypeUtils.isBitmap(data)) {
                    step = new BitmapDecodeStep(data, response);
                } else {
                    // not bitmap
                    if (response == null) {
                        step = new HttpCallStep();
                    } else {
                        step = new ErrorDeliverStep(1001, decrypt_string.decrypt(new int[]{ 4839, 137, 136, 147, 199, 142, 138, 134, 128, 130, 199, 129, 136, 149, 138, 134, 147 }), null);
                    }
                }
                break;
            case 3:
                // The lazy flag is true when the bytes are a GIF.
                step = new ResultDeliverStep<Object>(data, data, response, ImageTypeUtils.isGif(data));
                break;
            default:
                boolean isGif = ImageTypeUtils.isGif(data);
                if (isGif) {
                    step = new ResultDeliverStep<Object>(data, data, response, isGif);
                } else if (ImageTypeUtils.isBitmap(data)) {
                    // bitmap decode step
                    step = new BitmapDecodeStep(data, response);
                } else {
                    // Reached only when the data is neither GIF nor bitmap, so isGif is false and
                    // the bytes are delivered undecoded.
                    step = new ResultDeliverStep<Object>(data, data, response, isGif);
                }
                break;
        }
        context.proceed(step);
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 42356, 29, 25, 21, 19, 17, 43, 0, 13, 4, 17 });
    }
}
