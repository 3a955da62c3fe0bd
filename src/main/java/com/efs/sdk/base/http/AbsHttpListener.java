package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.concurrent.Task;

/**
 * Listener of an HTTP task: onTaskComplete sees the raw result first, then onSuccess or onError by its
 * succ flag.
 */
public abstract class AbsHttpListener {
    public abstract void onSuccess(HttpResponse response);

    public abstract void onError(HttpResponse response);

    public abstract void onTaskComplete(Task task, Object result);

    public final void onResult(Task task, Object result) {
        onTaskComplete(task, result);
        HttpResponse response = result instanceof HttpResponse ? (HttpResponse) result : null;
        if (response != null && response.succ) {
            onSuccess(response);
        } else {
            onError(response);
        }
    }
}
