/*
 * Handles the bundle the billing service returns for a purchase-flow request. Each failure is sent
 * to the ResultReceiver zzb before returning, while success starts ProxyBillingActivityV2 from the
 * weakly held activity. The checks run in order: null bundle, missing code key, non-zero code,
 * missing PendingIntent, and finally the launch itself, whose RuntimeException is caught and
 * reported.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zze;

import java.lang.ref.WeakReference;

// Takes the returned bundle and launches ProxyBillingActivityV2 with its PendingIntent.
final class zzbf extends zzaf {

  /**
   * Held weakly, so get() returns null once the activity has been collected.
   */
  final WeakReference zza;
  final ResultReceiver zzb;

  /**
   * The zzbl argument is never stored. zzbl has only a private constructor, so callers can pass
   * nothing but null.
   */
  zzbf(WeakReference activityRef, ResultReceiver resultReceiver, zzbl marker) {
    this.zza = activityRef;
    this.zzb = resultReceiver;
  }

  @Override
  public final void zza(Bundle data) throws RemoteException {
    // A null bundle gives code 6, the same code zzcj.zzk uses for an internal error, and sends no
    // data.
    if (data == null) {
      zzb.send(6, null);
      return;
    }
    String codeKey = decrypt_string.decrypt(new int[]{16173, 127, 104, 126, 125, 98, 99, 126, 104, 114, 110, 98, 105, 104});
    boolean hasCodeKey = data.containsKey(codeKey);
    String TAG = decrypt_string.decrypt(new int[]{54180, 230, 205, 200, 200, 205, 202, 195, 231, 200, 205, 193, 202, 208});
    // Without the code key, the service's bundle is still forwarded as it is, under code 6.
    if (!(hasCodeKey)) {
      zze.zzl(TAG, decrypt_string.decrypt(new int[]{22336, 18, 37, 51, 48, 47, 46, 51, 37, 96, 34, 53, 46, 36, 44, 37, 96, 36, 47, 37, 51, 46, 103, 52, 96, 35, 47, 46, 52, 33, 41, 46, 96, 33, 96, 50, 37, 51, 48, 47, 46, 51, 37, 96, 35, 47, 36, 37}));
      zzb.send(6, data);
      return;
    }
      int responseCode = zze.zzb(data, TAG);
      // A non-zero code is passed through unchanged together with the original bundle. For
      // example, a code of 1 reaches the receiver as 1, not as 6.
      if (responseCode != 0) {
        zze.zzl(TAG, decrypt_string.decrypt(new int[]{13389, 24, 35, 44, 47, 33, 40, 109, 57, 34, 109, 33, 44, 56, 35, 46, 37, 109, 36, 35, 57, 40, 35, 57, 109, 43, 34, 63, 109, 40, 53, 57, 40, 63, 35, 44, 33, 109, 34, 43, 43, 40, 63, 109, 41, 36, 44, 33, 34, 42}) + responseCode);
        zzb.send(responseCode, data);
        return;
      }
      PendingIntent pendingIntent = (PendingIntent) data.getParcelable(decrypt_string.decrypt(new int[]{54763, 174, 179, 191, 174, 185, 165, 170, 167, 180, 187, 170, 178, 166, 174, 165, 191, 180, 175, 162, 170, 167, 164, 172, 180, 162, 165, 191, 174, 165, 191}));
      // Built before the null check because the missing-intent result and the launch-failure
      // result both use this key and text.
      String textValue = decrypt_string.decrypt(new int[]{9056, 33, 14, 64, 9, 14, 20, 5, 18, 14, 1, 12, 64, 5, 18, 18, 15, 18, 64, 15, 3, 3, 21, 18, 18, 5, 4, 78});
      String textKey = decrypt_string.decrypt(new int[]{45683, 55, 54, 49, 38, 52, 44, 62, 54, 32, 32, 50, 52, 54});
      if (pendingIntent == null) {
        zze.zzl(TAG, decrypt_string.decrypt(new int[]{45072, 68, 120, 117, 48, 64, 117, 126, 116, 121, 126, 119, 89, 126, 100, 117, 126, 100, 48, 118, 127, 98, 48, 100, 120, 117, 48, 117, 104, 100, 117, 98, 126, 113, 124, 48, 127, 118, 118, 117, 98, 48, 116, 121, 113, 124, 127, 119, 48, 121, 99, 48, 126, 101, 124, 124}));
        // With no PendingIntent, a new bundle is sent in place of the service's bundle.
        Bundle result = new Bundle();
        result.putInt(codeKey, 6);
        result.putString(textKey, textValue);
        zzb.send(6, result);
        return;
      }
      try {
        // Any RuntimeException from building the intent or starting the activity lands in the
        // catch below.
        Activity activity = (Activity) this.zza.get();
        Intent intent = new Intent(activity, ProxyBillingActivityV2.class);
        String receiverKey = decrypt_string.decrypt(new int[]{14484, 241, 236, 224, 241, 230, 250, 245, 248, 203, 228, 245, 237, 249, 241, 250, 224, 203, 240, 253, 245, 248, 251, 243, 203, 230, 241, 231, 225, 248, 224, 203, 230, 241, 247, 241, 253, 226, 241, 230});
        // The receiver and the PendingIntent travel as extras of the intent that starts
        // ProxyBillingActivityV2.
        intent.putExtra(receiverKey, zzb);
        intent.putExtra(decrypt_string.decrypt(new int[]{37187, 38, 59, 55, 38, 49, 45, 34, 47, 28, 51, 34, 58, 46, 38, 45, 55, 28, 39, 42, 34, 47, 44, 36, 28, 51, 38, 45, 39, 42, 45, 36, 28, 42, 45, 55, 38, 45, 55}), pendingIntent);
        activity.startActivity(intent);
        return;
      } catch (RuntimeException e) {
        // Report the failed launch together with the exception's class and message.
        zze.zzm(TAG, decrypt_string.decrypt(new int[]{61504, 18, 53, 46, 52, 41, 45, 37, 96, 37, 50, 50, 47, 50, 96, 55, 40, 41, 44, 37, 96, 44, 33, 53, 46, 35, 40, 41, 46, 39, 96, 41, 46, 52, 37, 46, 52, 96, 38, 47, 50, 96, 52, 40, 37, 96, 37, 56, 52, 37, 50, 46, 33, 44, 96, 47, 38, 38, 37, 50, 96, 36, 41, 33, 44, 47, 39, 110}), e);
        // This bundle repeats the missing-intent code 6 and text, then adds the int 98 and a
        // formatted string. The string holds the exception's full class name (for example
        // java.lang.NullPointerException) and its message as play_billing.zzbf.zzb returns it.
        Bundle crashResult = new Bundle();
        crashResult.putInt(codeKey, 6);
        crashResult.putString(textKey, textValue);
        crashResult.putInt(decrypt_string.decrypt(new int[]{7638, 159, 152, 130, 147, 132, 152, 151, 154, 137, 154, 153, 145, 137, 147, 132, 132, 153, 132, 137, 132, 147, 151, 133, 153, 152}), 98);
        crashResult.putString(decrypt_string.decrypt(new int[]{37508, 205, 202, 208, 193, 214, 202, 197, 200, 219, 200, 203, 195, 219, 193, 214, 214, 203, 214, 219, 197, 192, 192, 205, 208, 205, 203, 202, 197, 200, 219, 192, 193, 208, 197, 205, 200, 215}), String.format(decrypt_string.decrypt(new int[]{47155, 22, 64, 9, 19, 22, 64}), e.getClass().getName(), com.google.android.gms.internal.play_billing.zzbf.zzb(e.getMessage())));
        zzb.send(6, crashResult);
      }
  }
}
