package com.google.android.gms.internal.play_billing;

/** Builder of zzkx: fills a fresh instance through zzkx's setters. */
public final class zzkv {
    final zzkx zza = (zzkx) zzkx.zzc().zzd(4, null, null);

    zzkv(Object unused) {
    }

    public final zzkx zzb() {
        return zza;
    }
}
