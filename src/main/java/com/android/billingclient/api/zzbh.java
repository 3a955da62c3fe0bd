/*
 * Handles the bundle the billing service returns for an external-offer availability check. It
 * turns the bundle into a BillingResult and writes a failure record through zzch under request id
 * zzc when the outcome is not success. Every call reaches the listener exactly once.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzaj;
import com.google.android.gms.internal.play_billing.zze;

final class zzbh extends zzaj {

  final ExternalOfferAvailabilityListener zza;
  final zzch zzb;
  final int zzc;

  zzbh(ExternalOfferAvailabilityListener listener, zzch sender, int requestId, zzbl marker) {
    this.zza = listener;
    this.zzb = sender;
    this.zzc = requestId;
  }

  @Override
  public final void zza(Bundle input) throws RemoteException {
    // A null bundle is recorded with reason 92 and operation 23, then reported as zzcj.zzk (code
    // 6).
    if (input == null) {
      int code = 92;
      zzb.zzb(zzcg.zzb(code, 23, zzcj.zzk), zzc);
      zza.onExternalOfferAvailabilityResponse(zzcj.zzk);
      return;
    }
    String TAG = decrypt_string.decrypt(new int[]{40853, 215, 252, 249, 249, 252, 251, 242, 214, 249, 252, 240, 251, 225});
    int responseCode = zze.zzb(input, TAG);
    BillingResult billingResult = zzcj.zza(responseCode, zze.zzh(input, TAG));
    if (responseCode != 0) {
      zze.zzl(TAG, decrypt_string.decrypt(new int[]{39413, 156, 134, 176, 141, 129, 144, 135, 155, 148, 153, 186, 147, 147, 144, 135, 180, 131, 148, 156, 153, 148, 151, 153, 144, 180, 134, 140, 155, 150, 221, 220, 213, 147, 148, 156, 153, 144, 145, 219, 213, 167, 144, 134, 133, 154, 155, 134, 144, 213, 150, 154, 145, 144, 207, 213}) + responseCode);
      // Here the reason equals the operation, 23. A success (code 0) writes no record but still
      // reaches the listener below.
      int code = 23;
      zzb.zzb(zzcg.zzb(code, 23, billingResult), zzc);
    }
    zza.onExternalOfferAvailabilityResponse(billingResult);
  }
}
