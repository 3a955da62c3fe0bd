package com.google.android.gms.internal.play_billing;

/** Builder of zzku: fills a fresh instance through zzku's setters. */
public final class zzks {
    final zzku zza = (zzku) zzku.zzB().zzd(4, null, null);

    zzks(Object unused) {
    }

    public final zzks zza(String packageName) {
        zzku.access$20400(zza, packageName);
        return this;
    }

    public final zzks zzc(long timestamp) {
        zzku.access$16600(zza, timestamp);
        return this;
    }

    public final zzku zzb() {
        return zza;
    }
}
