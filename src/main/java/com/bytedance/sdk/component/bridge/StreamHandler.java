package com.bytedance.sdk.component.bridge;

/**
 * A native method that answers through a StreamRequest instead of a single reply.
 */
public interface StreamHandler {

    void handle(RequestInfo request, StreamRequest stream) throws Exception;
}
