/*
 * Fixed list of zzfq entries, created by the zzfk that zza returns.
 */
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A record holding a list of zzfq entries. */
public final class zzfl {
    private final List<zzfq> zza;

    zzfl(List<zzfq> entries) {
        // The copy keeps later builder adds out of this record, and the wrapper rejects changes.
        this.zza = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public static zzfk zza() {
        return new zzfk();
    }

    public final List<zzfq> zzb() {
        return zza;
    }
}
