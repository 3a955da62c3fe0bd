/*
 * A bidirectional list cursor over a fixed number of positions: subclasses supply zza(index) for
 * the element at an index. next and previous move the cursor forward or back, throwing
 * NoSuchElementException at either end.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

import java.util.NoSuchElementException;

// zza holds the size, zzb the current cursor position.
abstract class zzbh extends zzdx {
    private final int zza;
    private int zzb;

    @Override
    public final boolean hasNext() {
        return this.zzb < this.zza;
    }

    @Override
    public final boolean hasPrevious() {
        return this.zzb > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Post-increment reads the element at the cursor and then moves past it, while
            // previous pre-decrements, so next followed by previous returns the same element.
            return zza(this.zzb++);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.zzb;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            return zza(--this.zzb);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.zzb - 1;
    }

    protected abstract Object zza(int index);

    protected zzbh(int size, int position) {
        // Position and size go to zzbe.zzb before either field is set.
        zzbe.zzb(position, size, decrypt_string.decrypt(new int[]{15206, 15, 8, 2, 3, 30}));
        this.zza = size;
        this.zzb = position;
    }
}
