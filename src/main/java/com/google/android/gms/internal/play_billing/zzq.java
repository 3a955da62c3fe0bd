/*
 * Holds one outcome (a value, a failure or a cancellation) that is written at most once under a
 * single lock. complete is the only writer: the first of zzd, zze or cancel to reach it wins, and
 * later calls return false. Listeners added while pending are queued and run on the completing
 * thread once the lock is released. get waits on the lock until complete calls notifyAll, then
 * result turns the stored outcome into a return value or an exception.
 */
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that is completed from outside: zzd sets the value, zze the failure, cancel cancels.
 * Listeners run once on completion. zza() describes it while still pending.
 */
abstract class zzq implements Future {
    private final Object lock = new Object();
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private Object value;
    private Throwable failure;

    protected String zza() {
        return null;
    }

    public boolean zzd(Object result) {
        return complete(result, null, false);
    }

    public boolean zze(Throwable error) {
        // getClass throws NullPointerException on null, so a null failure is never stored and
        // later read as success.
        error.getClass();
        return complete(null, error, false);
    }

    public final void zzf(Runnable listener) {
        synchronized (lock) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        // Runs outside the lock, at once on the caller's thread, when the future is already done.
        listener.run();
    }

    private boolean complete(Object result, Throwable error, boolean cancel) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (done) {
                return false;
            }
            done = true;
            cancelled = cancel;
            value = result;
            failure = error;
            // Copying and clearing under the lock, then running the copies outside it, gives each
            // listener exactly one run and keeps the lock free while listeners work.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
            lock.notifyAll();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(null, null, true);
    }

    @Override
    public final boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    @Override
    public final boolean isDone() {
        synchronized (lock) {
            return done;
        }
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        synchronized (lock) {
            // The loop re-checks done, because wait may return without a notify.
            while (!done) {
                lock.wait();
            }
            return result();
        }
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so each wait uses only the time left: a 100 ms timeout with
        // 40 ms already spent waits at most 60 ms more.
        long end = System.nanoTime() + unit.toNanos(timeout);
        synchronized (lock) {
            while (!done) {
                long left = end - System.nanoTime();
                // A zero or negative timeout throws at once unless the future is already done.
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(lock, left);
            }
            return result();
        }
    }

    private Object result() throws ExecutionException {
        // Cancellation is checked first, because cancel stores neither a value nor a failure.
        if (cancelled) {
            throw new CancellationException();
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }

    @Override
    public String toString() {
        // zza is asked only while pending, so subclass info never shows on a completed future.
        String pending = isDone() ? null : zza();
        return super.toString() + "[status=" + (isDone() ? (cancelled ? "CANCELLED" : failure != null ? "FAILURE" : "SUCCESS") : "PENDING")
                + (pending != null ? ", info=[" + pending + "]" : "") + "]";
    }
}
