/*
 * Fail-fast argument checks; each throws only when its condition fails, carrying the caller's
 * message unchanged.
 */
package com.bytedance.sdk.component.utils;

/** Argument checks that throw with the caller's message. */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Returns the reference so the check can wrap an assignment in one expression.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
