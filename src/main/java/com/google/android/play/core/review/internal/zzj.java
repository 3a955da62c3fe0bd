package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One unit of work for the bound review service. A failure in zza, or one handed in through zzc,
 * fails the task source it carries (if any).
 */
public abstract class zzj implements Runnable {

  private final TaskCompletionSource zza;

  zzj() {
    this.zza = null;
  }

  public zzj(TaskCompletionSource source) {
    this.zza = source;
  }

  protected abstract void zza();

  final TaskCompletionSource zzb() {
    return zza;
  }

  public final void zzc(Exception e) {
    if (zza != null) {
      zza.trySetException(e);
    }
  }

  @Override
  public final void run() {
    try {
      zza();
    } catch (Exception e) {
      zzc(e);
    }
  }
}
