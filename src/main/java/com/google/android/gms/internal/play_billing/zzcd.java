/*
 * Single shared instance of a zzce bound, reached through zzb because the constructor is private.
 * Its zza reports it below every other zzce and equal only to itself.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

final class zzcd extends zzce {
    /**
     * There is only one instance, so identity comparison and the identity hashCode agree with
     * equals.
     */
    private static final zzcd zzb = new zzcd();

    private zzcd() {
        super(decrypt_string.decrypt(new int[]{19137}));
    }

    static zzcd zzb() {
        return zzb;
    }

    @Override
    public final int compareTo(Object obj) {
        return zza((zzce) obj);
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public final String toString() {
        return decrypt_string.decrypt(new int[]{6642, 223, 80876});
    }

    @Override // com.google.android.gms.internal.play_billing.zzce
    public final int zza(zzce bound) {
        // Any other bound, even one with the same contents, compares as greater, so this instance
        // sorts first.
        return bound == this ? 0 : -1;
    }

    @Override // com.google.android.gms.internal.play_billing.zzce
    final void zzc(StringBuilder sb) {
        sb.append(decrypt_string.decrypt(new int[]{18750, 22, 19, 92960}));
    }

    @Override // com.google.android.gms.internal.play_billing.zzce
    final void zzd(StringBuilder sb) {
        // Calling this method on this bound is treated as impossible and throws AssertionError.
        throw new AssertionError();
    }
}
