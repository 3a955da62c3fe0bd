/*
 * Wraps a task so that it can be ordered in a priority queue and so that the running thread uses
 * the task's own priority while it runs. After the task returns, the thread's previous priority is
 * restored and any BoundedThreadPool callback is notified through runQueuedTasks.
 */
package com.bytedance.sdk.component.executor2;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public class PriorityRunnable implements Comparable, Runnable {
    private BoundedThreadPool callback;
    public final Runnable task;

    private boolean reusable = true;
    private boolean removable = true;

    /**
     * An argument that is not a PriorityRunnable causes a ClassCastException.
     */
    public int compareTo(Object obj) {
        return compareWith((PriorityRunnable) obj);
    }

    public PriorityRunnable(Runnable runnable) {
        this.task = runnable;
    }

    public PriorityRunnable(Runnable runnable, BoundedThreadPool boundedThreadPool) {
        this.task = runnable;
        this.callback = boundedThreadPool;
    }

    public void setCallback(BoundedThreadPool boundedThreadPool) {
        this.callback = boundedThreadPool;
    }

    Runnable getTask() {
        return this.task;
    }

    public void run() {
        Thread currentThread = Thread.currentThread();
        int priority = currentThread.getPriority();
        if (this.task instanceof NamedRunnable) {
            // The priority is capped at 10, Thread.MAX_PRIORITY. A value below 1 makes setPriority
            // throw; that is logged and the task runs at the old priority.
            int min = Math.min(((NamedRunnable) this.task).getPriority(), 10);
            try {
                currentThread.setPriority(min);
            } catch (Throwable th) {
                LogUtils.e(decrypt_string.decrypt(new int[]{14493, 223, 244, 231, 207, 232, 243, 243, 252, 255, 241, 248}), th);
            }
        }
        this.task.run();
        // The priority is restored and the callback notified only when task.run returns normally.
        try {
            currentThread.setPriority(priority);
        } catch (Throwable th) {
            LogUtils.e(decrypt_string.decrypt(new int[]{14493, 223, 244, 231, 207, 232, 243, 243, 252, 255, 241, 248}), th);
        }
        notifyCallback(false);
    }

    private void notifyCallback(boolean failed) {
        BoundedThreadPool boundedThreadPool = this.callback;
        if (boundedThreadPool != null) {
            boundedThreadPool.runQueuedTasks(this, failed);
        }
    }

    public int compareWith(PriorityRunnable priorityRunnable) {
        Class taskClass = this.task.getClass();
        Class otherClass = priorityRunnable.task.getClass();
        // Tasks are compared only when one's class is assignable from the other's and both are
        // Comparable. Every other pair counts as equal, so their relative order is left to the
        // queue.
        return ((taskClass.isAssignableFrom(otherClass) || otherClass.isAssignableFrom(taskClass)) && (this.task instanceof Comparable) && (priorityRunnable.task instanceof Comparable)) ? ((Comparable) this.task).compareTo(priorityRunnable.task) : 0;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }
}
