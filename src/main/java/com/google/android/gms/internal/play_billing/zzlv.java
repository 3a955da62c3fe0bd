package com.google.android.gms.internal.play_billing;

/** Builder of zzlx: fills a fresh instance through zzlx's setters. */
public final class zzlv {
    final zzlx zza = (zzlx) zzlx.zzB().zzd(4, null, null);

    zzlv(Object unused) {
    }

    public final zzlx zzb() {
        return zza;
    }
}
