package com.google.android.gms.internal.play_billing;

/** A protobuf-lite message. */
public interface zzin {
}
