/*
 * Records an ErrorInfo on the context and reports the failure to the listener of every request
 * queued under the same request key. It then removes that key from the pending map, so a later
 * request for the key starts its own pipeline. If no list is queued for the key, only the given
 * context is notified.
 */
package com.bytedance.sdk.component.b.pipeline;

import com.bytedance.sdk.component.imageloader.ImageLoadListener;
import com.bytedance.sdk.component.imageloader.core.ErrorInfo;
import com.bytedance.sdk.component.imageloader.core.RequestContext;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

/**
 * Abnormal processing step
 */
public class ErrorDeliverStep extends Step {
    private int code;
    private String message;
    private Throwable cause;

    public ErrorDeliverStep(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public void execute(RequestContext context) {
        context.setErrorInfo(new ErrorInfo(code, message, cause));
        // error delivery
        String cacheKey = context.getRequestKey();
        Map<String, List<RequestContext>> requests = context.getImageLoader().getPendingRequests();
        List<RequestContext> sameRequests = requests.get(cacheKey);

        if (sameRequests == null) {
            deliver(context);
        } else {
            // Locks the same list that QueueStep locks while appending, so no request can join
            // between the notification loop and the clear and be left without a callback.
            synchronized (sameRequests) {
                for (RequestContext requestContext : sameRequests) {
                    deliver(requestContext);
                }
                sameRequests.clear();
                requests.remove(cacheKey);
            }
        }
    }

    /**
     * A context with no load listener is skipped silently.
     */
    private void deliver(RequestContext context) {
        ImageLoadListener loadListener = context.getLoadListener();
        if (loadListener != null) {
            loadListener.onFailed(code, message, cause);
        }
    }

    @Override
    public String getStepName() {
        return decrypt_string.decrypt(new int[]{ 54230, 176, 183, 191, 186, 179, 178 });
    }

}
