/*
 * Wraps a symmetric block cipher for byte arrays and strings. A static block prepares a 128-bit
 * key generator, and encrypt, decrypt and decryptWithKeyString each run a single-shot Cipher over
 * raw key bytes. The hex and Base64 helpers turn strings into bytes with the platform default
 * charset before calling those methods. Every cipher path catches its exceptions, logs them and
 * returns null instead of throwing, so callers must check for null. hashSortedKey joins a module
 * name with KeyStoreCrypto.DEFAULT_KEY, sorts the characters and passes them to
 * DigestUtil.hashString.
 */
package com.xiaomi.onetrack.security;

import android.util.Base64;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.showLoadingView;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Util for aes cryptography
 */
public class AesCrypto {
    /**
     * key algorithm
     */
    private static final String KEY_ALGORITHM = "AES";
    /**
     * transformation algorithm
     */
    private static final String CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String ALGORITHM = "AES";

    /**
     * Shared by every generateKey call and set only by the static block below; if that block
     * fails, the catch only logs and this stays null.
     */
    private static KeyGenerator keyGenerator;

    static {
        String algorithm = decrypt_string.decrypt(new int[]{24315, 186, 190, 168});
        try {
            keyGenerator = KeyGenerator.getInstance(algorithm);
            // Fixes generated keys at 128 bits, so generateKey returns 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(algorithm),
                    decrypt_string.decrypt(new int[]{10955, 138, 174, 184, 158, 191, 162, 167, 235, 174}), e);
        }
    }

    public static byte[] generateKey() {
        SecretKey key = keyGenerator.generateKey();
        // Returns the raw key bytes, the same form that encrypt and decrypt take as their key
        // argument.
        return key.getEncoded();
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] result = null;
        String algorithm = decrypt_string.decrypt(new int[]{4594, 179, 183, 161});

        try {
            // The key bytes are used as they are; a length the cipher rejects makes init throw,
            // which lands in the catch and yields null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{21594, 27, 31, 9, 117, 31, 25, 24,
                    117, 10, 17, 25, 9, 111, 10, 59, 62, 62, 51, 52, 61}));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // A single-shot call over the whole input; a new Cipher is built on each call, so
            // concurrent callers share no cipher state.
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(algorithm),
                    decrypt_string.decrypt(new int[]{64129, 228, 239, 226, 243, 248, 241, 245, 161, 228, 249, 226,
                            228, 241, 245, 232, 238, 239, 187}), e);
        }

        return result;
    }

    private static byte[] encryptString(String data, String key) {
        // Both strings go through getBytes with the default charset, so the key's byte length, not
        // its character count, must suit the cipher.
        return AesCrypto.encrypt(data.getBytes(), key.getBytes());
    }

    private static byte[] decryptWithKeyString(byte[] data, String key) {
        byte[] result = null;
        String algorithm = decrypt_string.decrypt(new int[]{5654, 87, 83, 69});

        try {
            // toBytes turns a null key into a null array; SecretKeySpec then throws, and the catch
            // makes the method return null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(toBytes(key), algorithm);
            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{9915, 250, 254, 232, 148, 254, 248,
                    249, 148, 235, 240, 248, 232, 142, 235, 218, 223, 223, 210, 213, 220}));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(algorithm),
                    decrypt_string.decrypt(new int[]{30972, 152, 153, 159, 142, 133, 140, 136, 220, 153, 132, 159,
                            153, 140, 136, 149, 147, 146, 198}), e);
        }

        return result;
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] result = null;
        String algorithm = decrypt_string.decrypt(new int[]{51184, 177, 181, 163});
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{5606, 167, 163, 181, 201, 163, 165,
                    164, 201, 182, 173, 165, 181, 211, 182, 135, 130, 130, 143, 136, 129}));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(algorithm, decrypt_string.decrypt(new int[]{41947, 191, 190, 184, 169, 162, 171, 175, 251,
                    190, 163, 184, 190, 171, 175, 178, 180, 181, 225}), e);
            Logger.error(algorithm, decrypt_string.decrypt(new int[]{56084, 119, 123, 122, 96, 113, 122, 96, 52, 120,
                    113, 122, 41}) + data.length
                    + decrypt_string.decrypt(new int[]{27147, 39, 43, 123, 106, 120, 120, 124, 111, 43, 103, 110, 101,
                    54}) + key.length);
        }
        return result;
    }

    private static byte[] toBytes(String str) {
        return str != null ? str.getBytes() : null;
    }

    /**
     * hex string to byte array
     */
    private static byte[] hexToBytes(String hexString) {
        // Null or empty input returns null, and decryptWithKeyString then fails inside its try and
        // returns null.
        if (hexString == null || hexString.length() < 1) {
            return null;
        }

        // Two hex digits make one byte; with an odd length the trailing digit is dropped, e.g.
        // "0a1" yields the single byte 0x0a.
        byte[] result = new byte[hexString.length() / 2];

        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            // high*16+low lies in 0..255 and the cast wraps the upper half negative, e.g. "ff"
            // gives 255 and then byte -1. A non-hex digit makes parseInt throw
            // NumberFormatException, which neither this method nor decryptFromHex catches.
            result[i] = (byte) (high * 16 + low);
        }

        return result;
    }

    public static String encryptToHex(String data, String key) {
        return showLoadingView.bytesToHex(AesCrypto.encryptString(data, key));
    }

    public static String encryptToBase64(String data, String key) {
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line breaks;
        // decryptFromBase64 decodes with the same flags so the text round-trips.
        return Base64.encodeToString(AesCrypto.encryptString(data, key), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decryptFromHex(String data, String key) {
        byte[] bytes = decryptWithKeyString(hexToBytes(data), key);
        // Decodes with the default charset, matching the getBytes call in encryptString.
        return bytes != null ? new String(bytes) : null;
    }

    public static String decryptFromBase64(String data, String key) {
        byte[] bytes = decryptWithKeyString(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return bytes != null ? new String(bytes) : null;
    }

    public static String hashSortedKey(String module) {
        String result = decrypt_string.decrypt(new int[]{3714});
        try {
            // A null module is joined as the text "null".
            String sourceString = module + KeyStoreCrypto.DEFAULT_KEY;
            char[] origin = sourceString.toCharArray();
            char temp;

            // 排列字符
            for (int i = 0; i < origin.length; i++) {
                for (int j = 0; j < origin.length - 1; j++) {
                    if (origin[i] < origin[j]) {
                        temp = origin[i];
                        origin[i] = origin[j];
                        origin[j] = temp;
                    }
                }
            }

            String sortedString = new String(origin);
            result = DigestUtil.hashString(sortedString);
        } catch (Exception e) {
            // If anything above threw, result still holds its initial value, and that value is
            // both logged and returned.
            Logger.error(decrypt_string.decrypt(new int[]{36117, 84, 80, 70}),
                    decrypt_string.decrypt(new int[]{14478, 235, 224, 237, 225, 234, 235, 200, 252, 225, 227, 221,
                            239, 226, 250, 174}) + result);
        }

        return result;
    }
}
