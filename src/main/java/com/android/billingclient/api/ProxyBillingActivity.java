/*
 * Runs as a short-lived activity between a caller and the store's UI. The intent brings a
 * ResultReceiver under key zza and a PendingIntent under key zzb; onCreate launches the
 * PendingIntent for a result, and onActivityResult reports a code and bundle to the receiver and
 * finishes. The receiver is the only state kept: it is saved in onSaveInstanceState and restored
 * in onCreate, so a recreated activity can still report.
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
 * ResultReceiver it was given, then finishes. The two extras are read under the keys zzbi writes
 * them with.
 */
public class ProxyBillingActivity extends Activity {
    static final String zza = decrypt_string.decrypt(new int[]{25767, 206, 201, 248, 198, 215, 215, 248, 202, 194, 212, 212, 198, 192, 194, 248, 213, 194, 212, 210, 203, 211, 248, 213, 194, 196, 194, 206, 209, 194, 213});
    static final String zzb = decrypt_string.decrypt(new int[]{35599, 70, 65, 80, 78, 95, 95, 80, 66, 74, 92, 92, 78, 72, 74, 80, 70, 65, 91, 74, 65, 91});
    private static final int zzc = 100;
    private ResultReceiver zzd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = "ProxyBillingActivity";
        // A restored instance gets only its receiver back and launches nothing, so the store UI is
        // started just once; the result of the first launch still comes to onActivityResult.
        if (savedInstanceState != null) {
            this.zzd = (ResultReceiver) savedInstanceState.getParcelable(zza);
            return;
        }
        Intent intent = getIntent();
        this.zzd = (ResultReceiver) intent.getParcelableExtra(zza);
        PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra(zzb);
        if (pendingIntent == null) {
            zze.zzl(tag, "No PendingIntent to launch.");
            // Sending code 6 with no bundle before finishing keeps the caller from waiting on a
            // launch that never happened.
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
        if (requestCode == zzc) {
            Bundle extras = data == null ? null : data.getExtras();
            // Without extras the code comes from the activity result alone: RESULT_OK gives 0, and
            // anything else, a cancel for example, gives 1. With extras, zze.zzb reads the code
            // from the bundle, and the bundle is passed on unchanged.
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
        // With no receiver in the intent or the saved state, the outcome is dropped without a
        // report.
        if (zzd != null) {
            zzd.send(code, extras);
        }
    }
}
