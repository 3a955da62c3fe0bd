package com.google.android.gms.internal.play_billing;

/** Builder of zzln: fills a fresh instance through zzln's setters. */
public final class zzll {
    final zzln zza = (zzln) zzln.zzc().zzd(4, null, null);

    zzll(Object unused) {
    }

    public final zzln zzb() {
        return zza;
    }
}
