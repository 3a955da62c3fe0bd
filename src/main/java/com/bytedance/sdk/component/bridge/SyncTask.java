package com.bytedance.sdk.component.bridge;

/**
 * A native method that answers at once: its result goes back to the page as the reply.
 */
public abstract class SyncTask<P, R> extends BaseTask<P, R> {

    public abstract R handle(P data, RequestContext context) throws Exception;

    final R invoke(P data, RequestContext context) throws Exception {
        return handle(data, context);
    }
}
