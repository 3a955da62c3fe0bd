package com.google.android.gms.internal.play_billing;

/** Builder of zzlq: fills a fresh instance through zzlq's setters. */
public final class zzlo {
    final zzlq zza = (zzlq) zzlq.zzB().zzd(4, null, null);

    zzlo(Object unused) {
    }

    public final zzlq zzb() {
        return zza;
    }
}
