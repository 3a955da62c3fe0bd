/*
 * Builds a zzfq whose text stays empty until zza sets it.
 */
package com.google.android.gms.internal.play_billing;

/** Builder of a zzfq entry. */
public final class zzfp {
    private String zza = "";

    zzfp() {
    }

    public final zzfp zza(String text) {
        // Null throws NullPointerException before the assignment.
        text.getClass();
        this.zza = text;
        return this;
    }

    final zzfq zzb() {
        return new zzfq(zza);
    }
}
