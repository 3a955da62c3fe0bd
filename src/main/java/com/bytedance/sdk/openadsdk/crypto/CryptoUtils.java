package com.bytedance.sdk.openadsdk.crypto;

import java.util.Arrays;

/**
 * Prepares the packed landing-page resources for upload. No cipher is named for them here, so the
 * first length bytes go as they are; null when there are none.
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
