package com.bytedance.sdk.component.panglearmor;

/**
 * Stand-in for the security armor's body cipher (outside code: a native library the security plug-in
 * loads). The library is not here, so the cipher is never ready and encrypts or decrypts nothing; the
 * request and answer bodies then take their plain mode (core/e/q).
 */
public class o {
    private static final o INSTANCE = new o();

    /** Whether the cipher is loaded. */
    public static boolean yp() {
        return false;
    }

    public static o p() {
        return INSTANCE;
    }

    /** Encrypts bytes; null without the library. */
    public byte[] p(byte[] data) {
        return null;
    }

    /** Decrypts bytes; null without the library. */
    public byte[] yp(byte[] data) {
        return null;
    }

    /** Decrypts a Base64 payload to text; null without the library. */
    public String p(String data) {
        return null;
    }
}
