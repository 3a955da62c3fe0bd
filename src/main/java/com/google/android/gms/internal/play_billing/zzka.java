package com.google.android.gms.internal.play_billing;

/** Enum verifier of a message field: accepts every non-negative enum number. */
final class zzka implements zzhm {
    static final zzhm zza = new zzka();

    private zzka() {
    }

    @Override
    public final boolean zza(int number) {
        return number >= 0;
    }
}
