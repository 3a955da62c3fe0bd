package com.bytedance.sdk.component.net.core.util;

import java.nio.charset.Charset;

/** The charset a body is read in when its content type names none. */
public final class Charsets {
    public static final Charset DEFAULT = Charset.forName("UTF-8");

    private Charsets() {
    }
}
