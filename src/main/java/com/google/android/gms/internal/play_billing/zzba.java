/*
 * Builds a toString text of the form name{...} from values appended one at a time. zza adds each
 * value to the tail of a singly linked list of zzaz nodes, and toString walks that list from the
 * node after the head, joining the values with separators.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

import java.util.Arrays;

import javax.annotation.CheckForNull;

public final class zzba {
    // Linked list of values: zzb is the head sentinel, zzc the last node.
    private final zzaz zzb;
    private final String zza;
    private zzaz zzc;

    zzba(String className, zzbb marker) {
        zzaz node = new zzaz();
        this.zzb = node;
        this.zzc = node;
        // getClass() throws NullPointerException on a null name, so a null name fails here rather
        // than later in toString.
        className.getClass();
        this.zza = className;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(32).append(this.zza).append('{');
        // The first value is preceded by this separator; from the second value on, the one
        // assigned inside the loop is used.
        String separator = decrypt_string.decrypt(new int[]{48049});
        for (zzaz node = this.zzb.zzb; node != null; node = node.zzb) {
            Object obj = node.zza;
            builder.append(separator);
            separator = decrypt_string.decrypt(new int[]{6817, 141, 129});
            if (obj == null || !obj.getClass().isArray()) {
                builder.append(obj);
            } else {
                // Wrapping the array lets deepToString print nested and primitive arrays. Dropping
                // the first and last characters removes the wrapper's brackets, so int[]{1, 2}
                // appears as [1, 2].
                String deepToString = Arrays.deepToString(new Object[]{obj});
                builder.append(deepToString, 1, deepToString.length() - 1);
            }
        }
        return builder.append('}').toString();
    }

    public final zzba zza(@CheckForNull Object value) {
        zzaz node = new zzaz();
        // Linking the node before moving the tail keeps zzc on the last node; the instance is
        // returned so calls can be chained.
        this.zzc.zzb = node;
        this.zzc = node;
        node.zza = value;
        return this;
    }
}
