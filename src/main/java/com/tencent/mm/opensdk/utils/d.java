package com.tencent.mm.opensdk.utils;

/**
 * Text checks.
 */
public final class d {

    /** True when the text is null or empty. */
    public static boolean b(String text) {
        return text == null || text.length() == 0;
    }
}
