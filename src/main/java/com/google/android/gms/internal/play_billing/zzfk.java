/*
 * Accumulates zzfq entries and wraps them in a zzfl on each zzb call.
 */
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.List;

/** Builder of a zzfl record. */
public final class zzfk {
    private final List<zzfq> zza = new ArrayList<>();

    zzfk() {
    }

    public final zzfk zza(zzfp entry) {
        // The entry is built now, so later zzfp calls leave it unchanged.
        zza.add(entry.zzb());
        return this;
    }

    public final zzfl zzb() {
        return new zzfl(zza);
    }
}
