package com.google.android.gms.internal.play_billing;

/** A future completed from outside; zze() makes a new one. */
final class zzw extends zzq {
    private zzw() {
    }

    static zzw zze() {
        return new zzw();
    }

    @Override
    public final boolean zzd(Object result) {
        return super.zzd(result);
    }
}
