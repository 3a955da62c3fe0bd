/*
 * Hashes a string's encoded bytes with `MessageDigest` and renders the digest as lowercase hex.
 * `digestToHex` returns null instead of throwing on bad input or any failure. The `bytesToHex`
 * overloads also work on their own for any byte range.
 */
package com.bytedance.sdk.component.util.digest;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.util.Objects;

public class DigestUtils {
    /**
     * Null is returned for null or empty input, an unavailable algorithm, an unsupported encoding
     * or any other exception.
     */
    public static String digestToHex(String str) {
        if (str == null) {
            return null;
        }

        try {
            if (str.length() == 0) {
                return null;
            }

            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{4987, 54, 63, 78}));
            } catch (Exception e) {
                return null;
            }

            try {
                messageDigest.update(str.getBytes(decrypt_string.decrypt(new int[]{22847, 106, 107, 121, 18, 7})));
            } catch (Exception e) {
                return null;
            }

            byte[] digest = messageDigest.digest();
            return bytesToHex(digest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shortcut to {@link #bytesToHex(byte[], int, int)}.
     */
    public static String bytesToHex(byte[] buffer) {
        Objects.requireNonNull(buffer, decrypt_string.decrypt(new int[]{55984, 210, 201, 196, 213, 195, 144, 217, 195, 144, 222, 197, 220, 220}));
        return bytesToHex(buffer, 0, buffer.length);
    }

    /**
     * Converts bytes into hex values.
     *
     * @param buffer Bytes to convert.
     * @param offset Where to start conversion.
     * @param length How many bytes to convert.
     * @return Converted hex string.
     */
    public static String bytesToHex(byte[] buffer, int offset, int length) {
        Objects.requireNonNull(buffer, decrypt_string.decrypt(new int[]{1748, 182, 173, 160, 177, 167, 244, 189, 167, 244, 186, 161, 184, 184}));

        // Rejects a range that starts before the buffer or runs past its end.
        if (offset < 0 || offset + length > buffer.length) {
            throw new IndexOutOfBoundsException();
        }

        // Each byte becomes two characters, so 16 digest bytes give a 32-character string.
        final int r = length * 2;
        char[] data = new char[r];
        int cursor = 0;
        for (int i = 0; i < length; i++) {
            // The mask maps signed bytes to 0–255; -89 becomes 167 (0xA7), whose high nibble 10
            // gives 'a' and low nibble 7 gives '7'.
            int value = buffer[i + offset] & 0xFF;
            data[cursor++] = HEX_DIGITS[value >> 4];
            data[cursor++] = HEX_DIGITS[value & 0x0F];
        }
        return new String(data, 0, r);
    }

    /**
     * Indexed by a nibble value 0–15 to get its lowercase hex digit.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
