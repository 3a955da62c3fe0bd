package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Thrown by the caching proxy's loaders (see SocketProxyTask and DownloadTask2).
 */
public class RetryableException extends java.io.IOException {

    public RetryableException() {
    }

    public RetryableException(String message) {
        super(message);
    }
}
