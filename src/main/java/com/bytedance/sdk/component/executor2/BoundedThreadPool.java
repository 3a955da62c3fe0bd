package com.bytedance.sdk.component.executor2;

/**
 * A pool that holds back tasks beyond its bound; a PriorityRunnable tells it when one of its tasks
 * has finished so it can start the next queued ones.
 */
public interface BoundedThreadPool {
    void runQueuedTasks(PriorityRunnable finished, boolean failed);
}
