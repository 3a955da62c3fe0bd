package com.google.android.gms.internal.play_billing;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future handed out for a zzr completer. It holds the completer weakly; zza sets the value,
 * zzc the failure. Cancelling it clears the completer.
 */
public final class zzu implements Future {
    final WeakReference zza;
    private final zzt zzb = new zzt(this);

    zzu(zzr completer) {
        this.zza = new WeakReference(completer);
    }

    /** A new completer with its future; tag describes the work in toString. */
    public static zzu zzd(zzr completer, Object tag) {
        zzu future = new zzu(completer);
        completer.zzb = future;
        completer.zza = tag;
        return future;
    }

    /** A new future with its completer. */
    public static zzu zzb(Object tag) {
        return zzd(new zzr(), tag);
    }

    public final boolean zza(Object value) {
        return zzb.zzd(value);
    }

    public final boolean zzc(Throwable failure) {
        return zzb.zze(failure);
    }

    public final void zze(Runnable listener) {
        zzb.zzf(listener);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        zzr completer = (zzr) zza.get();
        boolean cancelled = zzb.cancel(mayInterruptIfRunning);
        if (cancelled && completer != null) {
            completer.zza();
        }
        return cancelled;
    }

    @Override
    public final boolean isCancelled() {
        return zzb.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return zzb.isDone();
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return zzb.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return zzb.get(timeout, unit);
    }

    @Override
    public final String toString() {
        return zzb.toString();
    }
}
