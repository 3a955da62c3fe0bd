package com.android.bil00lingclient.api;

import com.google.android.gms.internal.play_bil00ling.zzjz;
import com.google.android.gms.internal.play_bil00ling.zzkd;
import com.google.android.gms.internal.play_bil00ling.zzki;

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
