package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Thrown by the caching proxy's loaders (see SocketProxyTask and DownloadTask2).
 */
public class CancelException extends java.io.IOException {

    public CancelException() {
    }

    public CancelException(String message) {
        super(message);
    }
}
