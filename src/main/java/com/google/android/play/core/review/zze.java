package com.google.android.play.core.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.internal.zzf;
import com.google.android.play.core.review.internal.zzg;
import com.google.android.play.core.review.internal.zzi;
import com.google.android.play.core.review.internal.zzj;
import com.google.android.play.core.review.internal.zzt;
import com.google.android.play.core.review.internal.zzw;

/**
 * Requests in-app review data from the store's review service. Each request first checks the store
 * app (installed, enabled, accepted signature), then goes through the bound-service client zzt.
 */
public final class zze {

  private static final zzi zza = new zzi("ReviewService");

  private final Context zzb;
  private final zzt zzc;

  public zze(Context context, Intent service) {
    this.zzb = context;
    this.zzc = new zzt(context, zza, service.getPackage(), service, this, null);
  }

  /** Sends request to the service; the task ends with the service's answer bundle or its failure. */
  public Task<Bundle> zza(final Bundle request) {
    final TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();
    if (!zzw.zza(zzb)) {
      source.trySetException(new RemoteException("Store app is not available"));
      return source.getTask();
    }
    zzc.zzs(new zzj(source) {
      @Override
      protected void zza() {
        try {
          ((zzf) zzc.zze()).zzc(zzb.getPackageName(), request, new zzg() {
            @Override
            public void zzb(Bundle answer) {
              zzc.zzu(source);
              source.trySetResult(answer);
            }
          });
        } catch (RemoteException e) {
          zzc.zzu(source);
          source.trySetException(e);
        }
      }
    }, source);
    return source.getTask();
  }
}
