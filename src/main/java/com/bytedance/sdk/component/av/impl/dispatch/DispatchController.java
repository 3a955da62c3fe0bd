package com.bytedance.sdk.component.av.impl.dispatch;

import android.os.Handler;

import com.bytedance.sdk.component.av.dispatch2.DispatchThread;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.cache.api.EventQueue;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Owns the event queue of one channel and the dispatch thread that drains it, and restarts that
 * thread when it has stopped.
 */
public class DispatchController implements EventQueue {

    /** Stat keys of the dispatch loop, counted through ErrorReporter. */
    public static final class StatsKeys {
        private StatsKeys() {
        }

        public static String retryRecycled() {
            return "retry_recycled";
        }

        public static String waitTimeout() {
            return "wait_timeout";
        }

        public static String loopError() {
            return "loop_error";
        }

        public static String gaveUp() {
            return "gave_up";
        }

        public static String taskReceived() {
            return "task_received";
        }

        public static String fallbackHit() {
            return "fallback_hit";
        }
    }

    /** Set by the host: queued events are then handled in state 5, which skips the persistent stores. */
    public volatile boolean context;
    /** Set by the host: queued events are then handled in state 7. */
    public volatile boolean container;
    /** The server answered 509: sends wait for the short retry. */
    public volatile boolean rateLimited;
    /** A send failed: sends wait for the long retry. */
    public volatile boolean throttled;

    private final RequestConfig config;
    private final PriorityBlockingQueue<CacheItem> queue = new PriorityBlockingQueue<>();
    private volatile DispatchThread dispatcher;
    private volatile Handler handler;

    public DispatchController(RequestConfig config) {
        this.config = config;
    }

    /** Starts the dispatch thread unless a live one exists. */
    public synchronized DispatchThread start() {
        if (dispatcher == null || !dispatcher.isAlive()) {
            dispatcher = new DispatchThread(queue, config, this);
            dispatcher.start();
        }
        return dispatcher;
    }

    /** Queues an event; an immediate one is sent at once, alone. */
    public void enqueue(CacheItem event, boolean immediate) {
        if (event == null) {
            return;
        }
        event.setQueueTime(System.currentTimeMillis());
        start().enqueue(event, immediate);
    }

    @Override
    public void add(CacheItem event) {
        enqueue(event, false);
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public void reset() {
        rateLimited = false;
        throttled = false;
        start();
    }

    /** Called by a dispatch thread found dead. */
    public void restartThread(String name) {
        synchronized (this) {
            dispatcher = null;
        }
        start();
    }

    public void onThreadStopped() {
    }

    public DispatchThread getDispatcher() {
        return dispatcher;
    }

    public PriorityBlockingQueue<CacheItem> getQueue() {
        return queue;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public RequestConfig getConfig() {
        return config;
    }
}
