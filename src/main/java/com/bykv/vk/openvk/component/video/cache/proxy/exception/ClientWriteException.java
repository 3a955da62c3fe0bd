package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Thrown by the caching proxy's loaders (see SocketProxyTask and DownloadTask2).
 */
public class ClientWriteException extends java.io.IOException {

    public ClientWriteException() {
    }

    public ClientWriteException(String message) {
        super(message);
    }
}
