/*
 * Holds the single int constant zzc, equal to 1.
 */
package com.google.android.gms.internal.play_billing;

/** Ordering constants. */
final class zzdh {
    static final int zzc = 1;

    private zzdh() {
    }
}
