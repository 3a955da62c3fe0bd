package com.google.android.play.core.review.internal;

import android.os.IBinder;

/**
 * Runs on zzt's handler once the service is connected: keeps the service interface, watches the
 * binder for death, ends the binding phase and runs the work queued meanwhile.
 */
final class zzp extends zzj {
  final IBinder zza;
  final zzr zzb;

  zzp(zzr connection, IBinder service) {
    this.zzb = connection;
    this.zza = service;
  }

  @Override
  public final void zza() {
    zzt client = zzb.zza;
    zzt.zzm(client, zze.zzb(zza));
    zzt.zzq(client);
    zzt.zzl(client, false);
    for (Object pending : zzt.zzh(client)) {
      ((Runnable) pending).run();
    }
    zzt.zzh(client).clear();
  }
}
