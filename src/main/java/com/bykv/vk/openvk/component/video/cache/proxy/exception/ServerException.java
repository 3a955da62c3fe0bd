package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Thrown by the caching proxy's loaders (see SocketProxyTask and DownloadTask2).
 */
public class ServerException extends java.io.IOException {

    public ServerException() {
    }

    public ServerException(String message) {
        super(message);
    }
}
