/*
 * Executes a Task on the calling thread, then hands the raw result to each listener in the order
 * added, and returns it cast to T.
 */
package com.efs.sdk.base.core.util.concurrent;

import com.efs.sdk.base.http.AbsHttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a task on the caller's thread and hands its result to the listeners.
 */
public class ResultTask<T> {
    private final Task task;
    private final List<AbsHttpListener> listeners = new ArrayList<>();

    public ResultTask(Task task) {
        this.task = task;
    }

    public void addListener(AbsHttpListener listener) {
        // Null listeners are dropped here, so the loop in getResult needs no null check.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public T getResult() {
        // If execute throws, the exception propagates and no listener is told; the cast to T is
        // unchecked and fails only where the caller uses the value.
        Object result = task.execute();
        for (AbsHttpListener listener : listeners) {
            listener.onResult(task, result);
        }
        return (T) result;
    }
}
