/*
 * Exercises the pool package's shared executors. One test runs a NamedRunnable through
 * TaskExecutor.execute and a plain Runnable through submit, and checks the thread priority
 * applied. Another puts PriorityRunnable wrappers into a PriorityBlockingQueue to check the order
 * they come out. A third fills every core thread of the priority pool so that new tasks must queue
 * and can be cancelled. The last compares two TrackedExecutors through ThreadPoolManager. The
 * pools are process-wide singletons, so the tests share their threads.
 */
package com.bytedance.sdk.component.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.executor2.PriorityRunnable;
import com.bytedance.sdk.component.pool.executor.TrackedExecutor;
import com.bytedance.sdk.component.thread.ThreadPools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * J18: the shared pools run named tasks at their priority; queued tasks are taken by priority;
 * the pool manager hands out the idlest running pool.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    /**
     * Wraps a body in a NamedRunnable with the given name and priority, so tests can set both
     * without writing a subclass each time.
     */
    private static NamedRunnable task(String name, int priority, final Runnable body) {
        return new NamedRunnable(name, priority) {
            @Override
            public void run() {
                body.run();
            }
        };
    }

    @Test
    public void sharedPoolRunsTasksWithTheirThreadPriority() throws Exception {
        // Counts down once per task, and both tasks must finish within five seconds.
        final CountDownLatch done = new CountDownLatch(2);
        final AtomicInteger seenPriority = new AtomicInteger();
        TaskExecutor.execute(task("low", 3, new Runnable() {
            @Override
            public void run() {
                seenPriority.set(Thread.currentThread().getPriority());
                done.countDown();
            }
        }));
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        }, 8);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The task asked for priority 3 and the thread running it reports 3, so the executor set
        // the thread priority before running the body.
        assertEquals(3, seenPriority.get());
        // getIoExecutor gives the same instance on repeated calls, while createPool builds a new
        // pool each time; the created pool is shut down to free its threads.
        assertSame(ThreadPools.getIoExecutor(), ThreadPools.getIoExecutor());
        ExecutorService pool = ThreadPools.createPool();
        assertNotSame(pool, ThreadPools.createPool());
        pool.shutdown();
    }

    @Test
    public void queuedTasksAreTakenHighestPriorityFirst() {
        Runnable none = new Runnable() {
            @Override
            public void run() {
            }
        };
        PriorityBlockingQueue<PriorityRunnable> queue = new PriorityBlockingQueue<>();
        queue.add(new PriorityRunnable(task("a", 1, none)));
        queue.add(new PriorityRunnable(task("b", 10, none)));
        queue.add(new PriorityRunnable(task("c", 5, none)));
        // The queue puts the highest priority at its head, so polling yields 10, then 5, then 1.
        assertEquals("b", ((NamedRunnable) queue.poll().task).getName());
        assertEquals("c", ((NamedRunnable) queue.poll().task).getName());
        assertEquals("a", ((NamedRunnable) queue.poll().task).getName());
    }

    @Test
    public void cancelRemovesATaskStillWaitingInThePriorityPool() throws Exception {
        ThreadPoolExecutor pool = ThreadPoolConfig.INSTANCE.getPriorityExecutor();
        final CountDownLatch release = new CountDownLatch(1);
        // One count per core thread; reaching zero means every core thread is blocked inside
        // block.
        final CountDownLatch busy = new CountDownLatch(pool.getCorePoolSize());
        Runnable block = new Runnable() {
            @Override
            public void run() {
                busy.countDown();
                try {
                    // The wait is bounded, so a failed test does not hold the shared pool's
                    // threads forever.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        };
        // Fill every core thread so the next task has to wait in the queue.
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.execute(task("block" + i, 5, block));
        }
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        final AtomicInteger ran = new AtomicInteger();
        NamedRunnable waiting = task("waiting", 5, new Runnable() {
            @Override
            public void run() {
                ran.incrementAndGet();
            }
        });
        // With every core thread busy, waiting stays in the queue, where cancel can still reach
        // it.
        TaskExecutor.executeInBackground(waiting, 5);
        // The first cancel removes the task; the second finds nothing and returns false.
        assertTrue(TaskExecutor.cancel(waiting));
        assertFalse(TaskExecutor.cancel(waiting));
        // A plain task given a priority is found too.
        Runnable plain = new Runnable() {
            @Override
            public void run() {
                ran.incrementAndGet();
            }
        };
        // A plain Runnable given a priority gets wrapped, yet cancel still finds it through the
        // original object.
        TaskExecutor.executeInBackground(plain, 5);
        assertTrue(TaskExecutor.cancel(plain));
        release.countDown();
        // After the release, the pause leaves time for any task still queued to run; ran staying 0
        // shows both cancelled tasks were gone.
        Thread.sleep(200);
        assertEquals(0, ran.get());
    }

    @Test
    public void managerHandsOutTheRunningPoolWithTheMostIdleThreads() {
        // With 16 core threads against 1, and all of them prestarted and idle, roomy has far more
        // idle threads than small.
        TrackedExecutor roomy = new TrackedExecutor(
                16, 16, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("roomy"));
        TrackedExecutor small = new TrackedExecutor(
                1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("small"));
        roomy.prestartAllCoreThreads();
        small.prestartAllCoreThreads();

        // roomy was never passed to the manager, yet obtainExecutor returns it, so constructed
        // TrackedExecutors are visible to the manager.
        assertSame(roomy, ThreadPoolManager.INSTANCE.obtainExecutor("test", "io"));
        roomy.shutdown();
        // Once shut down, roomy no longer counts as running and is passed over.
        assertNotSame(roomy, ThreadPoolManager.INSTANCE.obtainExecutor("test", "io"));
        small.shutdown();
    }
}
