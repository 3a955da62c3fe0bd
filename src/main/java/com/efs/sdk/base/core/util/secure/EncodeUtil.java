/*
 * Encoding helpers for request queries, each falling back to a value instead of throwing: Base64
 * without line breaks, MD5 as lower-case hex, and UTF-8 URL encoding.
 */
package com.efs.sdk.base.core.util.secure;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Base64, MD5 (lower-case hex) and URL encoding for request queries.
 */
public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String base64EncodeToStr(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String base64DecodeToStr(byte[] data) {
        try {
            // Malformed Base64 input yields an empty string.
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Throwable t) {
            return "";
        }
    }

    public static String md5(String text) {
        try {
            // A null text throws inside the try and so yields an empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so each byte gives
                // exactly two hex digits; the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            // On failure the text is returned unencoded.
            return text;
        }
    }
}
