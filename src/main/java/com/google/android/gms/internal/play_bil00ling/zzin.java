package com.google.android.gms.internal.play_bil00ling;

/** A protobuf-lite message. */
public interface zzin {
}
