/*
 * Reacts to binding events for the zzcc client. On connect it wraps the IBinder with zzau.zzc,
 * passes it to zzcc.zzay, then passes 2 to zzcc.zzaz and 26 to zzcc.zzaK. On disconnect it passes
 * null and 0 to the same two methods.
 */
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzau;
import com.google.android.gms.internal.play_billing.zze;

final class zzca implements ServiceConnection {

  final zzcc zza;

  zzca(zzcc billingClient, zzcb marker) {
    this.zza = billingClient;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    zze.zzk(decrypt_string.decrypt(new int[]{54464, 130, 169, 172, 172, 169, 174, 167, 131, 172, 169, 165, 174, 180, 148, 165, 179, 180, 169, 174, 167}), decrypt_string.decrypt(new int[]{31138, 224, 203, 206, 206, 203, 204, 197, 130, 237, 212, 199, 208, 208, 203, 198, 199, 130, 241, 199, 208, 212, 203, 193, 199, 130, 193, 205, 204, 204, 199, 193, 214, 199, 198, 140}));
    // The wrapped binder is handed over before zzaz receives 2, so zzcc already holds it when it
    // sees that value.
    zzcc.zzay(this.zza, zzau.zzc(service));
    zzcc.zzaz(this.zza, 2);
    zzcc.zzaK(this.zza, 26);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    zze.zzl(decrypt_string.decrypt(new int[]{44182, 212, 255, 250, 250, 255, 248, 241, 213, 250, 255, 243, 248, 226, 194, 243, 229, 226, 255, 248, 241}), decrypt_string.decrypt(new int[]{898, 192, 235, 238, 238, 235, 236, 229, 162, 205, 244, 231, 240, 240, 235, 230, 231, 162, 209, 231, 240, 244, 235, 225, 231, 162, 230, 235, 241, 225, 237, 236, 236, 231, 225, 246, 231, 230, 172}));
    // Undoes the two calls made on connect by passing null and then 0; zzaK has no counterpart on
    // this path.
    zzcc.zzay(this.zza, null);
    zzcc.zzaz(this.zza, 0);
  }
}
