package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Thrown when writing to the player's socket fails.
 */
public class ClientWriteException extends Exception {

    public ClientWriteException() {
    }

    public ClientWriteException(String message) {
        super(message);
    }

    public ClientWriteException(Throwable cause) {
        super(cause);
    }
}
