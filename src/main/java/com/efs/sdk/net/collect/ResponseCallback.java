package com.efs.sdk.net.collect;

/**
 * Told when a buffered response body is complete.
 */
public interface ResponseCallback {
    void onResponseBody(String url, byte[] body);
}
