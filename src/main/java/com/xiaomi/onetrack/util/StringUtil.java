/*
 * True only for a non-null string of length at least one, so " " counts as not empty.
 */
package com.xiaomi.onetrack.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
