package com.google.android.gms.internal.play_billing;

/** Builder of zzlu: fills a fresh instance through zzlu's setters. */
public final class zzlr {
    final zzlu zza = (zzlu) zzlu.zzB().zzd(4, null, null);

    zzlr(Object unused) {
    }

    public final zzlu zzb() {
        return zza;
    }
}
