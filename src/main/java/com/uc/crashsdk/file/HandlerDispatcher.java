package com.uc.crashsdk.file;

import java.util.ArrayList;
import java.util.List;

/**
 * Delayed file tasks: posted on a crash SDK thread, and run at once by flush (e.g. when the app comes
 * back after a long background).
 */
public final class HandlerDispatcher {
    private static final List<Runnable> pending = new ArrayList<>();

    private HandlerDispatcher() {
    }

    public static void postDelayed(int thread, final Runnable task, long delayMillis) {
        synchronized (pending) {
            pending.add(task);
        }
        ReportHelper.postDelayed(thread, new Runnable() {
            @Override
            public void run() {
                boolean due;
                synchronized (pending) {
                    due = pending.remove(task);
                }
                if (due) {
                    task.run();
                }
            }
        }, delayMillis);
    }

    public static void flush() {
        List<Runnable> tasks;
        synchronized (pending) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
