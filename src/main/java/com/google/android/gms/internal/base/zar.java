/*
 * Holds one Feature constant, built with version 7, plus a one-element array.
 */
package com.google.android.gms.internal.base;

import com.common.decrypt_string;
import com.google.android.gms.common.Feature;

public final class zar {
    public static final Feature zaa = new Feature(
            decrypt_string.decrypt(new int[]{
                    27872, 141, 143, 132, 149, 140,
                    133, 137, 142, 147, 148, 129,
                    140, 140,
            }),
            7L);
    /**
     * The array holds the zaa instance itself, so identity checks against zaa match its element.
     */
    public static final Feature[] zab = {
            zar.zaa,
    };
}
