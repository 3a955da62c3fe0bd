package com.google.android.gms.internal.play_billing;

/** Enum verifier of a message field: accepts every non-negative enum number. */
final class zzkm implements zzhm {
    static final zzhm zza = new zzkm();

    private zzkm() {
    }

    @Override
    public final boolean zza(int number) {
        return number >= 0;
    }
}
