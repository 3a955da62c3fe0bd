/*
 * Takes the Bundle from a remote call and, when the Activity is still reachable and the bundle
 * carries a PendingIntent, starts ProxyBillingActivity with the ResultReceiver and that
 * PendingIntent as extras. Once a receiver exists, each failure path sends it result code 0 with a
 * null bundle so it still gets an answer. A missing receiver can only be logged.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzao;
import com.google.android.gms.internal.play_billing.zze;

import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

// Takes the returned bundle and launches ProxyBillingActivity with its PendingIntent.
final class zzbi extends zzao {

  /**
   * Held weakly so this callback does not keep the Activity alive; get() returns null once it has
   * been collected.
   */
  final WeakReference zza;
  final ResultReceiver zzb;

  zzbi(WeakReference activityRef, ResultReceiver resultReceiver, zzbl marker) {
    this.zza = activityRef;
    this.zzb = resultReceiver;
  }

  @Override
  public final void zza(Bundle data) throws RemoteException {
    String TAG = decrypt_string.decrypt(new int[]{16445, 127, 84, 81, 81, 84, 83, 90, 126, 81, 84, 88, 83, 73});
    // With no receiver there is nowhere to send a result, so the method only logs and returns.
    if (zzb == null) {
      zze.zzl(TAG, decrypt_string.decrypt(new int[]{25158, 19, 40, 39, 36, 42, 35, 102, 50, 41, 102, 53, 35, 40, 34, 102, 52, 35, 53, 51, 42, 50, 102, 32, 41, 52, 102, 47, 40, 107, 39, 54, 54, 102, 43, 35, 53, 53, 39, 33, 47, 40, 33}));
      return;
    }
    if (data == null) {
      zzb.send(0, null);
      return;
    }
    // The reference is read once here, and the null check below covers an Activity that has
    // already been collected.
    Activity activity = (Activity) this.zza.get();
    PendingIntent pendingIntent = (PendingIntent) data.getParcelable(decrypt_string.decrypt(new int[]{15424, 11, 5, 25, 31, 12, 1, 21, 14, 3, 8, 31, 9, 14, 20, 5, 14, 20}));
    // Both values are needed to build the launch Intent, so either one being missing is reported
    // as a failure through the receiver.
    if (activity == null || pendingIntent == null) {
      zzb.send(0, null);
      zze.zzl(TAG, decrypt_string.decrypt(new int[]{40824, 45, 22, 25, 26, 20, 29, 88, 12, 23, 88, 20, 25, 13, 22, 27, 16, 88, 17, 22, 12, 29, 22, 12, 88, 30, 23, 10, 88, 17, 22, 85, 25, 8, 8, 88, 21, 29, 11, 11, 25, 31, 17, 22, 31}));
    } else {
      try {
        Intent intent = new Intent(activity, ProxyBillingActivity.class);
        // The receiver and PendingIntent travel as Intent extras under two fixed keys. The result
        // then comes back through the receiver rather than this method.
        intent.putExtra(decrypt_string.decrypt(new int[]{25767, 206, 201, 248, 198, 215, 215, 248, 202, 194, 212, 212, 198, 192, 194, 248, 213, 194, 212, 210, 203, 211, 248, 213, 194, 196, 194, 206, 209, 194, 213}), zzb);
        intent.putExtra(decrypt_string.decrypt(new int[]{35599, 70, 65, 80, 78, 95, 95, 80, 66, 74, 92, 92, 78, 72, 74, 80, 70, 65, 91, 74, 65, 91}), pendingIntent);
        activity.startActivity(intent);
      } catch (CancellationException e) {
        zzb.send(0, null);
        zze.zzm(TAG, decrypt_string.decrypt(new int[]{56883, 118, 75, 80, 86, 67, 71, 90, 92, 93, 19, 80, 82, 70, 84, 91, 71, 19, 68, 91, 90, 95, 86, 19, 95, 82, 70, 93, 80, 91, 90, 93, 84, 19, 90, 93, 71, 86, 93, 71, 19, 85, 92, 65, 19, 90, 93, 30, 82, 67, 67, 19, 94, 86, 64, 64, 82, 84, 90, 93, 84, 29}), e);
      }
    }
  }
}
