package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzki;

/** Builds the telemetry records: a failure with its reason, operation and result, or a success. */
final class zzcg {
    private zzcg() {
    }

    static zzjz zzb(int reason, int operation, BillingResult result) {
        zzki details = zzki.zzc()
                .zza(result.getResponseCode())
                .zzc(result.getDebugMessage())
                .zzd(operation)
                .zzb();
        return zzjz.zzc().zza(reason).zzc(details).zzb();
    }

    static zzkd zzd(int operation) {
        return zzkd.zzc().zza(operation).zzb();
    }
}
