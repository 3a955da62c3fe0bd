/*
 * Computes message digests with three fixed algorithms, plus a separate formatting path, and
 * returns raw bytes or hex text. Each get*Digest call builds a new MessageDigest through
 * getDigest, so no digest state is shared between calls. The digest*String methods first convert
 * their input with a named charset through getBytesWithCharset. encodeHex writes the bytes in
 * lower or upper case, while formatDigest and hashString produce the lower-cased text that
 * AesCrypto.hashSortedKey uses.
 */
package com.xiaomi.onetrack.security;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    private static final String TAG = "DigestUtil";
    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Only the message is carried into the unchecked exception, so the digest helpers
            // never throw a checked exception for an unknown algorithm.
            throw new RuntimeException(e.getMessage());
        }
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(decrypt_string.decrypt(new int[]{28821, 216, 209, 160}));
    }

    public static byte[] digestDefault(byte[] data) {
        return getDefaultDigest().digest(data);
    }

    public static byte[] digestDefaultString(String data) {
        return digestDefault(getBytesWithCharset(data, decrypt_string.decrypt(new int[]{18043, 46, 47, 61, 86, 67})));
    }

    public static String digestDefaultHex(byte[] data) {
        return encodeHex(digestDefault(data), true);
    }

    public static String digestDefaultStringHex(String data) {
        return encodeHex(digestDefaultString(data), true);
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(decrypt_string.decrypt(new int[]{46920, 27, 0, 9, 101, 122, 125, 126}));
    }

    private static MessageDigest getTertiaryDigest() {
        return getDigest(decrypt_string.decrypt(new int[]{23643, 8, 19, 26, 106}));
    }

    public static String digestTertiaryStringHex(String data) {
        return encodeHex(digestTertiaryString(data), true);
    }

    public static String digestSecondaryStringHex(String data) {
        return encodeHex(digestSecondaryString(data), true);
    }

    public static byte[] digestSecondaryString(String data) {
        return digestSecondary(getBytesWithCharset(data, decrypt_string.decrypt(new int[]{20993, 84, 85, 71, 44, 57})));
    }

    public static byte[] digestSecondary(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    public static byte[] digestTertiaryString(String data) {
        return getTertiaryDigest().digest(getBytesWithCharset(data,
                decrypt_string.decrypt(new int[]{62477, 88, 89, 75, 32, 53})));
    }

    public static String digestSecondaryHex(byte[] data) {
        return encodeHex(digestSecondary(data), true);
    }

    public static String encodeHex(final byte[] data, final boolean toLowerCase) {
        return new String(encodeHexChars(data, toLowerCase ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] encodeHexChars(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        // Each input byte becomes two output characters.
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; ++i, j = j + 2) {
            // Masking before the unsigned shift keeps negative bytes in range; e.g. byte 0xA7
            // (-89) gives indexes 10 and 7, which is "a7" with HEX_LOWER.
            out[j] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j + 1] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Returns null both for null input and for an unsupported charset name, and the digest methods
     * pass that null on to MessageDigest.digest.
     */
    private static byte[] getBytesWithCharset(String data, String charsetName) {
        if (data == null) {
            return null;
        }

        try {
            return data.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 计算数据的摘要，返回小写的摘要字符串
     *
     * @param dataBytes 数据
     * @return 小写的摘要字符串
     */
    public static String formatDigest(byte[] dataBytes) {
        String result = decrypt_string.decrypt(new int[]{49503});
        if (dataBytes != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{18795, 38, 47, 94}));
                digest.update(dataBytes);
                // Signum 1 reads the digest as a non-negative magnitude, so a set top bit never
                // produces a minus sign.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                String format = decrypt_string.decrypt(new int[]{2105, 28, 8, 29, 9, 10, 11, 97});
                result = String.format(format, bigInt);
            } catch (Exception e) {
                Logger.error(decrypt_string.decrypt(new int[]{25818, 158, 179, 189, 191, 169, 174, 143, 174, 179, 182}),
                        decrypt_string.decrypt(new int[]{34548, 147, 145, 128, 185, 176, 193, 212, 145, 140, 151, 145,
                                132, 128, 157, 155, 154, 206, 212}) + e);
            }
        }
        // If dataBytes is null or the digest fails, the initial value of result is returned,
        // lower-cased like a real digest.
        return result.toLowerCase();
    }

    public static String hashString(String str) {
        // Null and empty strings both return a fixed value without any hashing.
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{27627});
        }
        // getBytes here uses the platform default charset, unlike the named charset in the
        // digest*String methods.
        return formatDigest(str.getBytes());
    }
}
