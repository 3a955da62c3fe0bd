package com.valtevio.rhsdk.utils;

/**
 * Base64 texts of the SDK (standard alphabet, no line breaks).
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
