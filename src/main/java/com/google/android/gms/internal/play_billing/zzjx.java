package com.google.android.gms.internal.play_billing;

/** Builder of zzjz: fills a fresh instance through zzjz's setters. */
public final class zzjx {
    final zzjz zza = (zzjz) zzjz.zzB().zzd(4, null, null);

    zzjx(Object unused) {
    }

    /** One-based reason number. */
    public final zzjx zza(int reason) {
        zzjz.access$20400(zza, reason);
        return this;
    }

    public final zzjx zzc(zzki result) {
        zzjz.access$14700(zza, result);
        return this;
    }

    public final zzjz zzb() {
        return zza;
    }
}
