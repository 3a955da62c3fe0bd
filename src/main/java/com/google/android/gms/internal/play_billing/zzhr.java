package com.google.android.gms.internal.play_billing;

import java.io.IOException;

/** Thrown when bytes are not a well-formed protobuf message. */
public class zzhr extends IOException {
    public zzhr(String message) {
        super(message);
    }
}
