package com.xiaomi.onetrack.security;

/**
 * Turns the stored session key (Base64 text) back into key bytes; null when it is not Base64.
 */
public final class KeyDecoder {
    private KeyDecoder() {
    }

    public static byte[] decode(String key) {
        try {
            return Base64Util.decode(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
