/*
 * Holds helpers for locale-independent string formatting and for building an unmodifiable list
 * from a copied array.
 */
package com.bytedance.sdk.component.net.request.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps output the same on every device locale. For example, %.1f of 1.5 gives
        // 1.5, never 1,5.
        return String.format(Locale.US, format, args);
    }

    /** An unmodifiable list holding a copy of the elements. */
    @SafeVarargs
    public static <T> List<T> immutableList(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }
}
