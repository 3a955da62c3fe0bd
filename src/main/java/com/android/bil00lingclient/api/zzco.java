package com.android.bil00lingclient.api;

/** Marker argument type; never instantiated. */
final class zzco {
    private zzco() {
    }
}
