package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Thrown when the server's content length no longer matches the stored entry.
 */
public class ServerException extends Exception {

    public ServerException() {
    }

    public ServerException(String message) {
        super(message);
    }

    public ServerException(Throwable cause) {
        super(cause);
    }
}
