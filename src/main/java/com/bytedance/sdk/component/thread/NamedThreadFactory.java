/*
 * Creates worker threads inside one shared thread group named from the given name. Each thread is
 * named with a fixed prefix plus a counter starting at 1, and is made non-daemon.
 */
package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.pool.thread.WorkerThread;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * getAndIncrement hands out 1, 2, 3 and so on, and stays distinct across concurrent calls.
     */
    private final AtomicInteger threadCount;
    private final ThreadGroup group;

    public NamedThreadFactory(final String name) {
        threadCount = new AtomicInteger(1);
        group = new ThreadGroup(decrypt_string.decrypt(new int[]{58595, 151, 151, 188, 138, 142, 132, 188}) + name);
    }

    @Override
    public Thread newThread(final Runnable r) {
        Thread t = new WorkerThread(group, r,
                decrypt_string.decrypt(new int[]{58423, 67, 67, 104, 94, 90, 80, 104}) + threadCount.getAndIncrement());
        // A new thread takes its daemon flag from the thread creating it, so it is reset here to
        // make every pool thread non-daemon.
        if (t.isDaemon())
            t.setDaemon(false);
        return t;
    }
}
