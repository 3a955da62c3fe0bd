package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.executor2.PriorityRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static front of the SDK's shared pools (ThreadPoolConfig): runs, submits, schedules and cancels
 * tasks, and holds the switch for the elastic core size.
 */
public class TaskExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static int maxCoreSize = Math.max(CPU_COUNT * 2, 8);
    private static volatile boolean elasticEnabled = true;
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static boolean isElasticEnabled() {
        return elasticEnabled;
    }

    public static void setElasticEnabled(boolean enabled) {
        elasticEnabled = enabled;
    }

    public static ExecutorService getExecutor() {
        return ThreadPoolConfig.INSTANCE.getActiveExecutor();
    }

    public static Executor getDefault() {
        return ThreadPoolConfig.INSTANCE.getPriorityExecutor();
    }

    public static ScheduledExecutorService getScheduler() {
        return ThreadPoolConfig.INSTANCE.getScheduler();
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return ThreadPoolConfig.INSTANCE.getScheduler();
    }

    public static void execute(Runnable task) {
        if (task != null) {
            getExecutor().execute(task);
        }
    }

    public static void execute(Runnable task, int priority) {
        if (task != null) {
            getExecutor().execute(withPriority(task, priority));
        }
    }

    /** Runs the task on the priority pool whatever pool is active. */
    public static void executeInBackground(Runnable task, int priority) {
        if (task != null) {
            ThreadPoolConfig.INSTANCE.getPriorityExecutor().execute(withPriority(task, priority));
        }
    }

    public static Future<?> submit(Runnable task) {
        return task == null ? null : getExecutor().submit(task);
    }

    public static Future<?> submit(Runnable task, int priority) {
        return task == null ? null : getExecutor().submit(withPriority(task, priority));
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return getScheduler().schedule(task, delay, unit);
    }

    /** Removes a task that is still queued; a running task is not stopped. */
    public static boolean cancel(Runnable task) {
        if (task == null) {
            return false;
        }
        boolean removed = remove(ThreadPoolConfig.INSTANCE.getPriorityExecutor(), task);
        return remove(ThreadPoolConfig.INSTANCE.getFixedExecutor(), task) || removed;
    }

    private static boolean remove(ThreadPoolExecutor executor, Runnable task) {
        // Queued tasks are wrapped in PriorityRunnable, and a plain task given a priority also in a
        // PriorityTask, so the wrapper holding the task is removed.
        for (Runnable queued : executor.getQueue()) {
            Runnable inner = queued instanceof PriorityRunnable ? ((PriorityRunnable) queued).task : queued;
            if (queued == task || inner == task || (inner instanceof PriorityTask && ((PriorityTask) inner).task == task)) {
                return executor.remove(queued);
            }
        }
        return false;
    }

    private static Runnable withPriority(final Runnable task, int priority) {
        if (task instanceof NamedRunnable) {
            ((NamedRunnable) task).setPriority(priority);
            return task;
        }
        return new PriorityTask(task, priority);
    }

    /** Runs a plain task at a priority and keeps the task, so cancel can find it in the queue. */
    private static final class PriorityTask extends NamedRunnable {
        final Runnable task;

        PriorityTask(Runnable task, int priority) {
            super(task.toString(), priority);
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }
    }
}
