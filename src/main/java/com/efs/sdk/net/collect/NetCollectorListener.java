/*
 * Headers are offered by index through headerCount, headerName and headerValue rather than as a
 * map, so repeated header names stay separate entries.
 */
package com.efs.sdk.net.collect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Callbacks an HTTP stack's interceptor makes for each request and response.
 */
public interface NetCollectorListener {
    /**
     * The listener returns the stream the interceptor continues with, which lets it substitute a
     * wrapping stream over the original.
     */
    InputStream onResponseStream(String url, String statusMsg, String contentEncoding, InputStream inputStream);

    void onRequest(RequestInfo requestInfo);

    void onResponse(ResponseInfo responseInfo);

    void onComplete();

    interface RequestInfo {
        String url();

        String traceId();

        String contentType();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        /**
         * Reading the request body can fail with IOException.
         */
        byte[] body() throws IOException;
    }

    interface ResponseInfo {
        String url();

        int statusCode();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);
    }
}
