package com.google.android.gms.internal.play_bil00ling;

/** Marker argument of zzba's constructor. */
final class zzbb {
    private zzbb() {
    }
}
