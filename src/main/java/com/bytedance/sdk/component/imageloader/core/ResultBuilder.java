package com.bytedance.sdk.component.imageloader.core;

import java.util.Map;

/** Builds what a finished request hands to its listener. */
public class ResultBuilder {

    /** A loaded image: a Bitmap, or the raw bytes (GIF, or when bytes were asked for). */
    public static class ImageResult {
        private final String url;
        private final Object result;
        private final Map<String, String> headers;
        private final boolean lazy;
        private final boolean fromCache;

        ImageResult(String url, Object result, Map<String, String> headers, boolean lazy, boolean fromCache) {
            this.url = url;
            this.result = result;
            this.headers = headers;
            this.lazy = lazy;
            this.fromCache = fromCache;
        }

        public String getUrl() {
            return url;
        }

        public Object getResult() {
            return result;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public boolean isFromCache() {
            return fromCache;
        }
    }

    public ImageResult build(RequestContext context, Object result, Map<String, String> headers, boolean lazy) {
        return new ImageResult(context.getUrl(), result, headers, lazy, context.isFromCache());
    }
}
