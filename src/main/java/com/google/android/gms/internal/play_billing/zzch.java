/*
 * Growable array of non-null elements. zza holds them, zzb counts the used slots, and zzc forces
 * the next add to copy the array. Both add paths grow the array first, then write.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

import java.util.Arrays;

class zzch extends zzci {
    int zzb;
    boolean zzc;
    Object[] zza;

    zzch(int initialCapacity) {
        zzbw.zza(initialCapacity, decrypt_string.decrypt(new int[]{3319, 158, 153, 158, 131, 158, 150, 155, 180, 150, 135, 150, 148, 158, 131, 142}));
        this.zza = new Object[initialCapacity];
        this.zzb = 0;
    }

    private final void zzd(int count) {
        int length = this.zza.length;
        int newCapacity = zzc(length, this.zzb + count);
        // The array is copied when zzc(length, needed) exceeds the current length, or when zzc is
        // set even without growth. The copy clears zzc.
        if (newCapacity <= length && !this.zzc) {
            return;
        }
        this.zza = Arrays.copyOf(this.zza, newCapacity);
        this.zzc = false;
    }

    public final zzch zza(Object obj) {
        // getClass() throws NullPointerException on null before anything grows.
        obj.getClass();
        zzd(1);
        this.zza[this.zzb++] = obj;
        return this;
    }

    /**
     * Appends the first count elements after the current contents, growing once for all of them.
     */
    final void zzb(Object[] elements, int count) {
        zzdd.zzb(elements, count);
        zzd(count);
        System.arraycopy(elements, 0, this.zza, this.zzb, count);
        this.zzb += count;
    }
}
