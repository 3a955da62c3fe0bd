package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public class zzci {
    zzci() {
    }

    /**
     * A negative required size means the sum overflowed, so it is rejected.
     */
    static int zzc(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{7333, 198, 196, 203, 203, 202, 209, 133, 214, 209, 202, 215, 192, 133, 200, 202, 215, 192, 133, 209, 205, 196, 203, 133, 232, 228, 253, 250, 243, 228, 233, 240, 224, 133, 192, 201, 192, 200, 192, 203, 209, 214}));
        }
        if (minCapacity <= oldCapacity) {
            return oldCapacity;
        }
        // Grows by half plus one. If still short, uses twice the highest power of two in
        // minCapacity - 1: capacity 10 needing 12 gives 16, needing 40 gives 64.
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) + Integer.highestOneBit(minCapacity - 1);
        }
        // An overflowed result is clamped to Integer.MAX_VALUE.
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }
}
