package com.ss.android.downloadlib.analytics;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadlib.ExecutorManager;

/**
 * A two-step chain: the first step runs on a pool thread, each step added with then() runs on the
 * main thread with the result of the step before.
 */
public class AsyncExecutor<I, O> {

    /** One step of the chain. */
    public interface AsyncTaskCallback<I, O> {
        O run(I input);
    }

    private final AsyncExecutor<?, I> previous;
    private final AsyncTaskCallback<I, O> callback;
    private final I input;
    private AsyncExecutor<O, ?> next;

    private AsyncExecutor(AsyncExecutor<?, I> previous, AsyncTaskCallback<I, O> callback, I input) {
        this.previous = previous;
        this.callback = callback;
        this.input = input;
    }

    public static <I, O> AsyncExecutor<I, O> create(AsyncTaskCallback<I, O> callback, I input) {
        return new AsyncExecutor<>(null, callback, input);
    }

    public <X> AsyncExecutor<O, X> then(AsyncTaskCallback<O, X> callback) {
        AsyncExecutor<O, X> step = new AsyncExecutor<>(this, callback, null);
        next = step;
        return step;
    }

    /** Starts the chain from its first step. */
    public void start() {
        AsyncExecutor<?, ?> first = this;
        while (first.previous != null) {
            first = first.previous;
        }
        final AsyncExecutor<?, ?> head = first;
        ExecutorManager.getInstance().postCached(new Runnable() {
            @Override
            public void run() {
                head.runFirst();
            }
        });
    }

    private void runFirst() {
        runStep(input);
    }

    private void runStep(I value) {
        final O result = callback.run(value);
        final AsyncExecutor<O, ?> following = next;
        if (following != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    following.runStep(result);
                }
            });
        }
    }
}
