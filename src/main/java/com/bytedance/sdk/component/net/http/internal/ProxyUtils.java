/*
 * Builds unmodifiable lists from copies of the input, so later changes to the caller's array or
 * list never show through the returned list.
 */
package com.bytedance.sdk.component.net.http.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ProxyUtils {
    private ProxyUtils() {
    }

    @SafeVarargs
    public static <T> List<T> immutableListOf(T... elements) {
        // Cloning matters because Arrays.asList alone would be a view backed by the caller's
        // array.
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    public static <T> List<T> immutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
