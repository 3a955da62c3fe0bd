package com.google.android.gms.internal.play_bil00ling;

/** Ordering constants. */
final class zzdh {
    static final int zzc = 1;

    private zzdh() {
    }
}
