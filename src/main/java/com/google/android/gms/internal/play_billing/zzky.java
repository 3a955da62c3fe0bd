package com.google.android.gms.internal.play_billing;

/** Builder of zzlb: fills a fresh instance through zzlb's setters. */
public final class zzky {
    final zzlb zza = (zzlb) zzlb.zzB().zzd(4, null, null);

    zzky(Object unused) {
    }

    public final zzlb zzb() {
        return zza;
    }
}
