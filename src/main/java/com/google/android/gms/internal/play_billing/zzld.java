package com.google.android.gms.internal.play_billing;

/** Builder of zzlf: fills a fresh instance through zzlf's setters. */
public final class zzld {
    final zzlf zza = (zzlf) zzlf.zzc().zzd(4, null, null);

    zzld(Object unused) {
    }

    public final zzlf zzb() {
        return zza;
    }
}
