/*
 * Base of range bounds, each wrapping a Comparable value and ordered mainly by that value. When
 * two values are equal, a zzcc bound (just above its value) sorts after a bound of any other kind.
 * The zzcd.zzb() and zzcb.zzb() instances are matched by identity, not by value.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

import java.io.Serializable;

import javax.annotation.CheckForNull;

abstract class zzce implements Comparable, Serializable {
    final Comparable zza;

    zzce(Comparable comparable) {
        this.zza = comparable;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        return zza((zzce) obj);
    }

    abstract void zzc(StringBuilder sb);

    abstract void zzd(StringBuilder sb);

    @Override // java.lang.Object
    public abstract int hashCode();

    public int zza(zzce bound) {
        if (bound == zzcd.zzb()) {
            return 1;
        }
        if (bound == zzcb.zzb()) {
            return -1;
        }
        Comparable other = bound.zza;
        int compareTo = this.zza.compareTo(other);
        if (compareTo != 0) {
            return compareTo;
        }
        // Boolean.compare(false, true) is -1, so at value 5 a plain bound is below a zzcc bound.
        // Two bounds of the same kind are equal.
        return Boolean.compare(this instanceof zzcc, bound instanceof zzcc);
    }

    @Override
    public final boolean equals(@CheckForNull Object object) {
        // Equality follows zza. A ClassCastException from comparing values of unrelated types
        // counts as not equal.
        if (object instanceof zzce) {
            try {
                if (zza((zzce) object) == 0) {
                    return true;
                }
            } catch (ClassCastException unused) {
                return false;
            }
        }
        return false;
    }
}
