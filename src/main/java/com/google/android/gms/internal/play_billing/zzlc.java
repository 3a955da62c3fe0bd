package com.google.android.gms.internal.play_billing;

/** Builder of zzlh: fills a fresh instance through zzlh's setters. */
public final class zzlc {
    final zzlh zza = (zzlh) zzlh.zzc().zzd(4, null, null);

    zzlc(Object unused) {
    }

    public final zzlh zzb() {
        return zza;
    }
}
