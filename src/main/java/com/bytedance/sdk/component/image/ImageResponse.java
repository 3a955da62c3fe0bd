package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.imageloader.core.format.ImageTypeUtils;

import java.util.Map;

/** A loaded image (a bitmap or its bytes) and what the load learned about it. */
public class ImageResponse<T> {
    private final T result;
    private final Map<String, String> extraInfo;

    public ImageResponse(T result, Map<String, String> extraInfo) {
        this.result = result;
        this.extraInfo = extraInfo;
    }

    public T getResult() {
        return result;
    }

    /** What was loaded as it came: a bitmap, or the image's bytes for a bytes load. */
    public T getData() {
        return result;
    }

    /** Whether the loaded bytes are a GIF (a bitmap never is). */
    public boolean isGif() {
        return result instanceof byte[] && ImageTypeUtils.isGif((byte[]) result);
    }

    /** The response headers of a downloaded image; null for a local one. */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    /** The response headers; the same map as getExtraInfo. */
    public Map<String, String> getHeaders() {
        return extraInfo;
    }

    /** 200 for a downloaded image, 0 for a local one. */
    public int getStatusCode() {
        return extraInfo != null ? 200 : 0;
    }

    /** The download's timings, when the loader measured them; null otherwise. */
    public NetStats getNetStats() {
        return null;
    }

    /** How long an image download took: request, response and decoding (ms). */
    public static class NetStats {
        private final long requestTime;
        private final long responseTime;
        private final long decodeTime;

        public NetStats(long requestTime, long responseTime, long decodeTime) {
            this.requestTime = requestTime;
            this.responseTime = responseTime;
            this.decodeTime = decodeTime;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public long getResponseTime() {
            return responseTime;
        }

        public long getDecodeTime() {
            return decodeTime;
        }
    }
}
