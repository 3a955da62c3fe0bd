package com.google.android.gms.internal.play_billing;

/** Completion callback of a future: zzb with the value, or zza with the failure. */
public interface zzej {
    void zza(Throwable failure);

    void zzb(Object value);
}
