package com.google.android.gms.internal.play_billing;

/** One entry of a zzfl record: its text. */
public final class zzfq {
    final String zza;

    zzfq(String text) {
        this.zza = text;
    }

    public static zzfp zza() {
        return new zzfp();
    }

    public final String zzb() {
        return zza;
    }
}
