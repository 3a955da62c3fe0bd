package com.google.android.gms.internal.play_billing;

/** Enum verifier of a message field: accepts every non-negative enum number. */
final class zzkz implements zzhm {
    static final zzhm zza = new zzkz();

    private zzkz() {
    }

    @Override
    public final boolean zza(int number) {
        return number >= 0;
    }
}
