package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

import java.util.Arrays;

class zzch extends zzci {
    int zzb;
    boolean zzc;
    Object[] zza;

    zzch(int i) {
        // A negative initial capacity throws IllegalArgumentException; zero is allowed and grows
        // on the first add.
        zzbw.zza(i, decrypt_string.decrypt(new int[]{3319, 158, 153, 158, 131, 158, 150, 155, 180, 150, 135, 150, 148, 158, 131, 142}));
        this.zza = new Object[i];
        this.zzb = 0;
    }

    private final void zzd(int i) {
        int length = this.zza.length;
        int newCapacity = zzc(length, this.zzb + i);
        // With zzc set, the array is copied even when it has room, and the copy clears the flag.
        if (newCapacity <= length && !this.zzc) {
            return;
        }
        this.zza = Arrays.copyOf(this.zza, newCapacity);
        this.zzc = false;
    }

    public final zzch zza(Object obj) {
        // Null is rejected with NullPointerException before any state changes.
        obj.getClass();
        zzd(1);
        Object[] objArr = this.zza;
        int i = this.zzb;
        this.zzb = i + 1;
        objArr[i] = obj;
        return this;
    }

    /**
     * Appends the first i elements of objArr after the current contents, growing once for all of
     * them.
     */
    final void zzb(Object[] objArr, int i) {
        zzdd.zzb(objArr, i);
        zzd(i);
        System.arraycopy(objArr, 0, this.zza, this.zzb, i);
        this.zzb += i;
    }
}
