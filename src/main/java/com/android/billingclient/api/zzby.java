/*
 * Handles the outcome of an asynchronous call that yields an Integer on behalf of the zzcc client.
 * On failure it calls zzcc.zzaJ with 114 for a TimeoutException or 107 otherwise (both with 28 and
 * zzcj.zzG), logs, and runs the fallback. On success it asks zzcc.zzaF about the value: if true,
 * the BillingResult from zzcc.zzaH goes to the Consumer; otherwise the fallback runs.
 */
package com.android.billingclient.api;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzej;

import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

final class zzby implements zzej {

  final zzcc zzc;
  final Consumer zza;
  final Runnable zzb;
  final int zzd;

  zzby(zzcc billingClient, int requestCode, Consumer successCallback, Runnable fallback) {
    this.zzd = requestCode;
    this.zza = successCallback;
    this.zzb = fallback;
    this.zzc = billingClient;
  }

  @Override
  public final void zza(Throwable e) {
    String message;
    // The timeout case is split out so it reports 114 and its own log message; every other
    // Throwable shares 107.
    if (e instanceof TimeoutException) {
      zzcc.zzaJ(this.zzc, 114, 28, zzcj.zzG);
      message = decrypt_string.decrypt(new int[]{35291, 154, 168, 162, 181, 184, 179, 169, 180, 181, 180, 174, 168, 251, 184, 186, 183, 183, 251, 175, 180, 251, 153, 178, 183, 183, 178, 181, 188, 251, 148, 173, 190, 169, 169, 178, 191, 190, 251, 136, 190, 169, 173, 178, 184, 190, 251, 175, 178, 182, 190, 191, 251, 180, 174, 175, 245});
    } else {
      zzcc.zzaJ(this.zzc, 107, 28, zzcj.zzG);
      message = decrypt_string.decrypt(new int[]{3647, 126, 81, 31, 90, 77, 77, 80, 77, 31, 80, 92, 92, 74, 77, 77, 90, 91, 31, 72, 87, 86, 83, 90, 31, 77, 90, 75, 77, 86, 90, 73, 86, 81, 88, 31, 93, 86, 83, 83, 86, 81, 88, 31, 80, 73, 90, 77, 77, 86, 91, 90, 17});
    }
    zze.zzm(decrypt_string.decrypt(new int[]{13096, 106, 65, 68, 68, 65, 70, 79, 107, 68, 65, 77, 70, 92, 124, 77, 91, 92, 65, 70, 79}), message, e);
    // The fallback runs after both failure branches have reported and logged.
    this.zzb.run();
  }

  @Override
  public final void zzb(Object o) {
    // o must be a non-null Integer; unboxing a null would throw before any callback runs.
    Integer value = (Integer) o;
    int response = value;
    boolean handled = zzcc.zzaF(this.zzc, response);
    if (handled) {
      // zzaH receives the request code given at construction together with the boxed value.
      BillingResult result = zzcc.zzaH(this.zzc, this.zzd, value);
      this.zza.accept(result);
      return;
    }
    this.zzb.run();
  }
}
