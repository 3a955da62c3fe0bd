package com.android.billingclient.api;

/** Marker argument type; never instantiated. */
final class zzcb {
    private zzcb() {
    }
}
