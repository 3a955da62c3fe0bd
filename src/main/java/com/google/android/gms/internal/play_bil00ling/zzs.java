package com.google.android.gms.internal.play_bil00ling;

/** Failure given to a pending future whose completer was garbage collected. */
final class zzs extends Throwable {
    zzs(String message) {
        super(message);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }
}
