package com.google.android.gms.internal.play_billing;

/** Extension registry for parsing; these messages have no extensions, so it holds none. */
public class zzgw {
    private static final zzgw zzb = new zzgw();

    public static zzgw zza() {
        return zzb;
    }
}
