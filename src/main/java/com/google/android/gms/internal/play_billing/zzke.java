package com.google.android.gms.internal.play_billing;

/** Builder of zzki: fills a fresh instance through zzki's setters. */
public final class zzke {
    final zzki zza = (zzki) zzki.zzB().zzd(4, null, null);

    zzke(Object unused) {
    }

    public final zzke zza(int responseCode) {
        zzki.access$20400(zza, responseCode);
        return this;
    }

    public final zzke zzc(String debugMessage) {
        zzki.access$16600(zza, debugMessage);
        return this;
    }

    /** One-based operation number. */
    public final zzke zzd(int operation) {
        zzki.access$21000(zza, operation);
        return this;
    }

    public final zzki zzb() {
        return zza;
    }
}
