package com.bytedance.sdk.component.bridge;

/**
 * One streamed call: the method name, the priority the page was granted and the callback of the
 * stream.
 */
public class StreamRequest {

    public final String url;
    public final Priority priority;
    final Callback callback;

    StreamRequest(String url, Priority priority, Callback callback) {
        this.url = url;
        this.priority = priority;
        this.callback = callback;
    }

    public interface Callback {
    }
}
