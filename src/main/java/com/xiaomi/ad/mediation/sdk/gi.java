/*
 * Parses attribute strings to numbers, giving the default for null or unreadable text.
 */
package com.xiaomi.ad.mediation.sdk;

/** Attribute value parsing with defaults. */
public final class gi {
    private gi() {
    }

    public static float a(String value, float defaultValue) {
        try {
            return value == null ? defaultValue : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int a(String value, int defaultValue) {
        try {
            // Parses as a float and truncates toward zero, so "12.9" gives 12 and "-1.5" gives -1.
            return value == null ? defaultValue : (int) Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
