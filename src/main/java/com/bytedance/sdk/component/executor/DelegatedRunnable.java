package com.bytedance.sdk.component.executor;

import com.bytedance.sdk.component.executor2.PriorityRunnable;

/**
 * A task handed from the fixed pool to the priority pool. It keeps the ordering and the thread
 * priority of the task it wraps, and marks the task as already placed so that the receiving pool
 * runs it without handing it on again.
 */
public class DelegatedRunnable extends PriorityRunnable {
    public DelegatedRunnable(Runnable runnable) {
        super(runnable);
    }
}
