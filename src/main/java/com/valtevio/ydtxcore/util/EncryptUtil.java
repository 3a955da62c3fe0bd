package com.valtevio.ydtxcore.util;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * hash加密工具类
 *
 */
public class EncryptUtil {
    /**
     * 使用 MD5 算法加密字符串
     *
     * @param key 需要 MD5 加密的字符串
     * @return 返回加密后的字符串
     */
    public static String md5(String key) {
        return encrypt(key, decrypt_string.decrypt(new int[]{8209, 124, 117, 36}));
    }

    /**
     * 使用 SHA 算法加密字符串
     *
     * @param key 需要 SHA 加密的字符串
     * @return 返回加密后的字符串
     */
    public static String sha(String key) {
        return encrypt(key, decrypt_string.decrypt(new int[]{10246, 117, 110, 103}));
    }

    /**
     * 加密字符串
     *
     * @param key  需要加密的字符串
     * @param type 加密算法
     * @return 返回加密后的字符串
     */
    private static String encrypt(String key, String type) {

        // Blank or whitespace-only input returns null instead of a digest, so callers must handle
        // null.
        if (key == null || key.trim().length() == 0) {
            return null;
        }

        if (type == null || type.trim().length() == 0) {
            type = decrypt_string.decrypt(new int[]{42538, 103, 110, 31});
        }

        String encryptString = null;

        // Any failure, including an unknown algorithm name, is printed and yields null.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            messageDigest.reset();
            String charsetName = decrypt_string.decrypt(new int[]{25865, 92, 93, 79, 36, 49});
            // The bytes are taken in a fixed charset, so the digest does not depend on the device
            // default.
            messageDigest.update(key.getBytes(Charset.forName(charsetName)));
            encryptString = hex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptString;
    }

    /**
     * 将字节数组转换为 16 进制字符串，私有方法，仅供内部使用
     *
     * @param array 字节数组
     * @return 返回转换后的的 16 进制字符串
     */
    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte anArray : array) {
            // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps the leading zero:
            // byte 0x0A gives "10a", which becomes "0a". The output has two lowercase characters
            // per byte.
            sb.append(Integer.toHexString((anArray & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}
