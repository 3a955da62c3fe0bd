package com.bytedance.sdk.component.image;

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

    /** The response headers of a downloaded image; null for a local one. */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
