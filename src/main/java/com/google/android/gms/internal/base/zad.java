/*
 * Holds one Feature constant, built with version 1, and a one-element array wrapping that same
 * instance, so callers can pass either the single Feature or the array.
 */
package com.google.android.gms.internal.base;

import com.common.decrypt_string;
import com.google.android.gms.common.Feature;

public final class zad {
    public static final Feature zaa = new Feature(
            decrypt_string.decrypt(new int[]{
                    41575, 36, 43, 46, 34, 41,
                    51, 56, 51, 34, 43, 34,
                    42, 34, 51, 53, 62,
            }),
            1L);
    public static final Feature[] zab = {
            zad.zaa,
    };
}
