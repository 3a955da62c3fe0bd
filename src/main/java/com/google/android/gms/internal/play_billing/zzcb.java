/*
 * Singleton bound that sorts above every other zzce bound. Its zza returns 0 only against itself
 * and 1 against anything else, and zzce.zza returns -1 when this instance is the argument.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

final class zzcb extends zzce {
    /**
     * There is only one instance, so identity comparison and the identity hashCode agree with
     * equals.
     */
    private static final zzcb zzb = new zzcb();

    private zzcb() {
        super(decrypt_string.decrypt(new int[]{60677}));
    }

    static zzcb zzb() {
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
        return decrypt_string.decrypt(new int[]{48814, 133, 105648});
    }

    @Override // com.google.android.gms.internal.play_billing.zzce
    public final int zza(zzce bound) {
        // Identity is the only equality, so equals and the identity hashCode agree.
        return bound == this ? 0 : 1;
    }

    @Override // com.google.android.gms.internal.play_billing.zzce
    final void zzc(StringBuilder sb) {
        // The form zzcc uses for its opening '(' side cannot be written for this bound, so callers
        // must never reach it.
        throw new AssertionError();
    }

    @Override // com.google.android.gms.internal.play_billing.zzce
    final void zzd(StringBuilder sb) {
        sb.append(decrypt_string.decrypt(new int[]{25151, 20, 81953, 22}));
    }
}
