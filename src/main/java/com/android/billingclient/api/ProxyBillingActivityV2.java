/*
 * Runs as a short-lived activity between a caller and the store's UI. zzbf builds the launch
 * intent, putting its ResultReceiver and PendingIntent under the same two string arrays that zza
 * and zzb decode here, so those keys must change together. onCreate launches the PendingIntent for
 * a result, and onActivityResult sends a code and bundle to the receiver, then finishes. The
 * receiver is saved and restored across recreation so the report can still be sent.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zze;

/**
 * Starts the store's UI from the PendingIntent it was given and hands the outcome to the
 * ResultReceiver it was given, then finishes. The two extras are read under the keys zzbf writes
 * them with.
 */
public class ProxyBillingActivityV2 extends Activity {
    static final String zza = decrypt_string.decrypt(new int[]{14484, 241, 236, 224, 241, 230, 250, 245, 248, 203, 228, 245, 237, 249, 241, 250, 224, 203, 240, 253, 245, 248, 251, 243, 203, 230, 241, 231, 225, 248, 224, 203, 230, 241, 247, 241, 253, 226, 241, 230});
    static final String zzb = decrypt_string.decrypt(new int[]{37187, 38, 59, 55, 38, 49, 45, 34, 47, 28, 51, 34, 58, 46, 38, 45, 55, 28, 39, 42, 34, 47, 44, 36, 28, 51, 38, 45, 39, 42, 45, 36, 28, 42, 45, 55, 38, 45, 55});
    private static final int zzc = 100;
    private ResultReceiver zzd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = "ProxyBillingActivity";
        // A recreated instance takes back only the receiver and does not relaunch, so the store UI
        // starts once and its result arrives at onActivityResult.
        if (savedInstanceState != null) {
            this.zzd = (ResultReceiver) savedInstanceState.getParcelable(zza);
            return;
        }
        Intent intent = getIntent();
        this.zzd = (ResultReceiver) intent.getParcelableExtra(zza);
        PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra(zzb);
        if (pendingIntent == null) {
            zze.zzl(tag, "No PendingIntent to launch.");
            // Code 6 with no bundle tells the receiver that nothing was launched, and finishing
            // closes the empty proxy.
            zza(6, null);
            finish();
            return;
        }
        try {
            startIntentSenderForResult(pendingIntent.getIntentSender(), zzc, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            zze.zzm(tag, "Got exception while trying to start a purchase flow.", e);
            zza(6, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 100, the code used by the launch in onCreate, is handled;
        // any other result leaves the activity open.
        if (requestCode == zzc) {
            Bundle extras = data == null ? null : data.getExtras();
            // Example: no data and RESULT_CANCELED gives code 1, and RESULT_OK with no extras
            // gives 0. When extras are present, zze.zzb takes the code from the bundle instead.
            int code = extras == null ? (resultCode == RESULT_OK ? 0 : 1) : zze.zzb(extras, "ProxyBillingActivity");
            zza(code, extras);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(zza, zzd);
    }

    private void zza(int code, Bundle extras) {
        if (zzd != null) {
            zzd.send(code, extras);
        }
    }
}
