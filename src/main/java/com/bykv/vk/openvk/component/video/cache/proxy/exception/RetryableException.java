package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Thrown when a source failed in a way that another source may not (bad response, short body).
 */
public class RetryableException extends java.io.IOException {

    public RetryableException() {
    }

    public RetryableException(String message) {
        super(message);
    }

    public RetryableException(Throwable cause) {
        super(cause);
    }
}
