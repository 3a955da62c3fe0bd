/*
 * Builds named, non-daemon worker threads in one thread group per factory, each named with a
 * counter suffix and given a priority clamped to the platform range. The constructor fixes the
 * group and the name prefix once. It reads the short-name setting from the config singleton at
 * that moment. newThread then gets each thread from the overridable createThread hook and adjusts
 * it before returning it.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.pool.thread.WorkerThread;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    private final ThreadGroup group;
    /**
     * Starts at 1, so the first thread gets suffix 1; getAndIncrement keeps suffixes unique across
     * concurrent newThread calls.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private int priority;


    public NamedThreadFactory(String tag) {
        this(Thread.NORM_PRIORITY, tag);
    }

    public NamedThreadFactory(int priority, String tag) {
        this.priority = priority;
        group = new ThreadGroup(decrypt_string.decrypt(new int[]{24946, 17, 1, 24, 45, 21, 45}) + tag);
        // The short-name flag is read once per factory here, so threads made later keep the prefix
        // chosen at construction.
        namePrefix = decrypt_string.decrypt(new int[]{554, 73, 89, 64, 117}) + (ThreadPoolConfig.INSTANCE.isUseShortThreadName() ? decrypt_string.decrypt(new int[]{34676, 4}) : decrypt_string.decrypt(new int[]{23872})) + tag;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = createThread(group, r, namePrefix + decrypt_string.decrypt(new int[]{30076, 35}) + threadCounter.getAndIncrement());

        // A new thread inherits daemon status from the thread that creates it, so this forces
        // every returned thread to be non-daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        // Clamping writes back to the field, so an out-of-range value such as 12 becomes 10
        // (MAX_PRIORITY) for this and every later thread.
        if (priority > Thread.MAX_PRIORITY) {
            priority = Thread.MAX_PRIORITY;
        } else if (priority < Thread.MIN_PRIORITY) {
            priority = Thread.MIN_PRIORITY;
        }
        thread.setPriority(priority);

        return thread;
    }


    protected Thread createThread(ThreadGroup group, Runnable r, String name) {
        return new WorkerThread(group, r, name);
    }

}
