package com.google.android.gms.internal.play_billing;

/** Marker argument of zzba's constructor. */
final class zzbb {
    private zzbb() {
    }
}
