package com.google.android.gms.internal.play_billing;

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
