package com.google.android.gms.internal.play_billing;

/** Builder of zzkd: fills a fresh instance through zzkd's setters. */
public final class zzkb {
    final zzkd zza = (zzkd) zzkd.zzB().zzd(4, null, null);

    zzkb(Object unused) {
    }

    /** One-based operation number. */
    public final zzkb zza(int operation) {
        zzkd.access$20400(zza, operation);
        return this;
    }

    public final zzkd zzb() {
        return zza;
    }
}
