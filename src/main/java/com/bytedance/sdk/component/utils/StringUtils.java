package com.bytedance.sdk.component.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The text form the SDK stores and sends data in: encode and decode are each other's inverse
 * (Base64 of the UTF-8 bytes), and convert gives the plain text a JSON body is sent as.
 */
public class StringUtils {
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The decoded text; null for null or text that is not such an encoding. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String convert(Object body) {
        return body == null ? "" : body.toString();
    }
}
