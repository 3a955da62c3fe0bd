package com.bytedance.sdk.openadsdk.crypto;

import java.util.Arrays;

/**
 * Stand-in for the cipher the SDK's upload server reads the packed landing-page resources in (the
 * server and its key are not in the tree, and no cipher is named for them): the first length
 * bytes go as they are; null when there are none.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static byte[] decrypt(byte[] data, int length) {
        if (data == null || length <= 0) {
            return null;
        }
        return Arrays.copyOf(data, Math.min(length, data.length));
    }
}
