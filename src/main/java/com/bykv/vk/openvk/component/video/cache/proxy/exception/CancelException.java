package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Thrown when a loader was asked to stop.
 */
public class CancelException extends Exception {

    public CancelException() {
    }

    public CancelException(String message) {
        super(message);
    }

    public CancelException(Throwable cause) {
        super(cause);
    }
}
