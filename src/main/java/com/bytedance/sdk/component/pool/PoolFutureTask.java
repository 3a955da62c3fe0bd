package com.bytedance.sdk.component.pool;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask that carries the thread priority and the kind of work (type) its caller gives it,
 * so it can be run on the shared pools as a NamedRunnable of that priority.
 */
public class PoolFutureTask<V> extends FutureTask<V> {
    private final int priority;
    private final int type;

    public PoolFutureTask(Callable<V> callable, int priority, int type) {
        super(callable);
        this.priority = priority;
        this.type = type;
    }

    public PoolFutureTask(Runnable runnable, V result, int priority, int type) {
        super(runnable, result);
        this.priority = priority;
        this.type = type;
    }

    public int priority() {
        return priority;
    }

    public int type() {
        return type;
    }
}
