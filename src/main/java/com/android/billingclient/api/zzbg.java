/*
 * Turns the Bundle from a remote call into a BillingResult and hands it to an
 * AlternativeBillingOnlyAvailabilityListener. A null bundle and a non-zero response code are also
 * passed to zzb.zzb along with the request id zzc, under codes 67 and 23 respectively.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzah;
import com.google.android.gms.internal.play_billing.zze;

final class zzbg extends zzah {

  final AlternativeBillingOnlyAvailabilityListener zza;
  final zzch zzb;
  final int zzc;

  zzbg(AlternativeBillingOnlyAvailabilityListener listener, zzch sender, int requestId, zzbl marker) {
    this.zza = listener;
    this.zzb = sender;
    this.zzc = requestId;
  }

  @Override
  public final void zza(Bundle input) throws RemoteException {
    // A null bundle yields zzcj.zzk without reading any keys, and the early return keeps the
    // listener to a single call.
    if (input == null) {
      int code = 67;
      zzb.zzb(zzcg.zzb(code, 14, zzcj.zzk), zzc);
      zza.onAlternativeBillingOnlyAvailabilityResponse(zzcj.zzk);
      return;
    }
    // The same string serves as the log tag and as the argument for reading the code and message
    // from the bundle.
    String TAG = decrypt_string.decrypt(new int[]{4377, 91, 112, 117, 117, 112, 119, 126, 90, 117, 112, 124, 119, 109});
    int responseCode = zze.zzb(input, TAG);
    BillingResult billingResult = zzcj.zza(responseCode, zze.zzh(input, TAG));
    // Both paths reach the listener; only a non-zero code is logged and reported.
    if (responseCode != 0) {
      zze.zzl(TAG, decrypt_string.decrypt(new int[]{44622, 39, 61, 15, 34, 58, 43, 60, 32, 47, 58, 39, 56, 43, 12, 39, 34, 34, 39, 32, 41, 1, 32, 34, 55, 15, 56, 47, 39, 34, 47, 44, 34, 43, 15, 61, 55, 32, 45, 102, 103, 110, 40, 47, 39, 34, 43, 42, 96, 110, 28, 43, 61, 62, 33, 32, 61, 43, 110, 45, 33, 42, 43, 116, 110}) + responseCode);
      int code = 23;
      zzb.zzb(zzcg.zzb(code, 14, billingResult), zzc);
    }
    zza.onAlternativeBillingOnlyAvailabilityResponse(billingResult);
  }
}
