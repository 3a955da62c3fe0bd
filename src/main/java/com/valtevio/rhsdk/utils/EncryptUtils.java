/*
 * Computes message digests of strings and renders them as lowercase hex. md5 and sha each pass an
 * algorithm name to the shared encrypt, which hashes the string's bytes in one fixed charset and
 * hands the digest bytes to hex.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 摘要计算
 */
public class EncryptUtils {

    public static String md5(String data) {
        return encrypt(data,decrypt_string.decrypt(new int[]{44665,20,29,76}));
    }

    public static String sha(String data) {
        return encrypt(data,decrypt_string.decrypt(new int[]{46915,48,43,34}));
    }

    private static String encrypt(String original, String algorithm) {
        // Null, empty or whitespace-only input returns null without hashing anything.
        if (original == null || original.trim().length() == 0) {
            return null;
        }
        // A blank algorithm name is replaced by a default name rather than rejected.
        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = decrypt_string.decrypt(new int[]{2507,134,143,254});
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();
            messageDigest.update(original.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{53701,144,145,131,232,253}))));
            return hex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 每个字节转为两位小写十六进制
    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // ORing with 0x100 forces three hex digits, so substring(1, 3) keeps exactly two with
            // any leading zero. For example, byte 0x0A gives 0x10A, then "10a", then "0a"; byte -1
            // masks to 0xFF, gives 0x1FF, then "1ff", then "ff".
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}
