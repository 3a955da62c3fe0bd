package com.android.billingclient.api;

/** Marker argument type; never instantiated. */
final class zzbl {
    private zzbl() {
    }
}
