package com.google.android.gms.internal.play_billing;

/** Array checks. */
final class zzdd {
    private zzdd() {
    }

    /** Throws NullPointerException naming the first null among the first count elements. */
    static Object[] zzb(Object[] array, int count) {
        for (int i = 0; i < count; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array;
    }
}
