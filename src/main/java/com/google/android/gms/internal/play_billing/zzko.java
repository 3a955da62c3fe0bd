package com.google.android.gms.internal.play_billing;

/** Builder of zzkr: fills a fresh instance through zzkr's setters. */
public final class zzko {
    final zzkr zza = (zzkr) zzkr.zzc().zzd(4, null, null);

    zzko(Object unused) {
    }

    public final zzkr zzb() {
        return zza;
    }
}
