/*
 * Fills one zzlk held from construction: each setter writes through a static zzlk method and
 * returns this for chaining, and zzb returns that same instance, so later setter calls still
 * change it.
 */
package com.google.android.gms.internal.play_billing;

/** Builder of zzlk: fills a fresh instance through zzlk's setters. */
public final class zzli {
    final zzlk zza = (zzlk) zzlk.zzB().zzd(4, null, null);

    zzli(Object unused) {
    }

    public final zzli zza(zzjz failure) {
        zzlk.access$14700(zza, failure);
        return this;
    }

    public final zzli zzc(zzkd success) {
        zzlk.access$16600(zza, success);
        return this;
    }

    public final zzli zzd(zzku header) {
        zzlk.access$21000(zza, header);
        return this;
    }

    public final zzlk zzb() {
        return zza;
    }
}
