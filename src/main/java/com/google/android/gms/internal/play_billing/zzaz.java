package com.google.android.gms.internal.play_billing;

/** One value of a zzba list: the value and the next node. */
final class zzaz {
    Object zza;
    zzaz zzb;
}
