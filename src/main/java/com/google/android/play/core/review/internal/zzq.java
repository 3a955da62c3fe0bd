package com.google.android.play.core.review.internal;

/** Runs on zzt's handler once the service is disconnected: stops watching the binder and drops it. */
final class zzq extends zzj {
  final zzr zza;

  zzq(zzr connection) {
    this.zza = connection;
  }

  @Override
  public final void zza() {
    zzt client = zza.zza;
    zzt.zzr(client);
    zzt.zzm(client, null);
    zzt.zzl(client, false);
  }
}
