package com.android.billingclient.api;

import android.util.Log;

import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzku;
import com.google.android.gms.internal.play_billing.zzlk;

/**
 * Telemetry sink: wraps each failure or success record in a log event with a header naming the
 * app and the time, and writes it to the log.
 */
class zzch {
    private final String zza;

    zzch(String packageName) {
        this.zza = packageName;
    }

    final void zza(zzjz failure) {
        zzd(zzlk.zzc().zza(failure), -1);
    }

    final void zzb(zzjz failure, int requestCode) {
        zzd(zzlk.zzc().zza(failure), requestCode);
    }

    final void zzc(zzkd success) {
        zzd(zzlk.zzc().zzc(success), -1);
    }

    private void zzd(com.google.android.gms.internal.play_billing.zzli event, int requestCode) {
        zzku header = zzku.zzc().zza(zza).zzc(System.currentTimeMillis()).zzb();
        zzlk record = event.zzd(header).zzb();
        if (Log.isLoggable("BillingLogger", Log.VERBOSE)) {
            Log.v("BillingLogger", "record " + record + " request " + requestCode);
        }
    }
}
