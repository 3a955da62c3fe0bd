package com.android.billingclient.api;

import java.util.List;

/** Receives the external offers that a user-choice broadcast lists. */
interface zzb {
    void zza(List<zzc> offers);
}
