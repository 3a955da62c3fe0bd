/*
 * Three static helpers that all turn raw output into hex through DigestUtils.bytesToHex: a keyed
 * MAC over UTF-8 text, public-key encryption with a Base64 X.509 key, and a symmetric cipher keyed
 * by a string's bytes with a shared IV. rsaEncrypt and symmetricCrypt catch every exception. The
 * first returns null on failure and the second returns a decoded fallback string. computeMac
 * catches only algorithm and key errors, so its callers must check for null and may still see
 * other exceptions.
 */
package com.bytedance.sdk.openadsdk.core.util;

import android.util.Base64;

import com.bytedance.sdk.component.util.digest.DigestUtils;
import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    // 根据明文和密钥计算消息认证码
    public static String computeMac (String data, String mark) {
        // One decoded name is used both as the key algorithm and as the Mac algorithm, so the two
        // always agree.
        final String key = decrypt_string.decrypt(new int[]{54709, 253, 216, 212, 214, 230, 253, 244, 132});
        try {
            // The key is the UTF-8 bytes of mark. A null mark or data throws NullPointerException,
            // which the catch below does not handle.
            byte[] secretKeyBytes = mark.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes, key);
            Mac mac = Mac.getInstance(key);
            mac.init(secretKey);
            byte[] signedBytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return DigestUtils.bytesToHex(signedBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String rsaEncrypt (byte[] data, String publicKeyString) {
        byte[] publicKeyBytes;
        RSAPublicKey publicKey;
        try {
            // A Base64 decoding error ends the method with null before any key parsing.
            publicKeyBytes = Base64.decode(publicKeyString, Base64.DEFAULT);
        } catch (Exception ignored) {
            return null;
        }
        try {
            final String algorithm = decrypt_string.decrypt(new int[]{23713, 243, 242, 224});
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            // The key must be an X.509 public-key encoding of an RSA key. Any other key type fails
            // the cast and also yields null.
            publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        } catch (Exception ignored) {
            return null;
        }
        try {
            final String algorithm = decrypt_string.decrypt(new int[]{4490, 216, 217, 203, 165, 207, 201, 200, 165, 218, 193, 201, 217, 187, 218, 203, 206, 206, 195, 196, 205});
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The whole input goes through a single doFinal. Data longer than the RSA key size
            // allows throws, and the method then returns null.
            byte[] encryptedBytes = cipher.doFinal(data);
            return DigestUtils.bytesToHex(encryptedBytes);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Built once from default-charset bytes and used as the IV by every symmetricCrypt call, for
     * both directions.
     */
    private static final byte[] iv = decrypt_string.decrypt(new int[]{6479, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127}).getBytes();

    public static String symmetricCrypt (boolean encrypt, byte[] data, String mark) {
        SecretKeySpec keySpec;
        // The key bytes come from mark in the default charset. A byte length the cipher rejects
        // makes init throw, and the fallback is returned.
        byte[] keyBytes = mark.getBytes();
        final String algorithm = decrypt_string.decrypt(new int[]{6660, 69, 65, 87});
        try {
            keySpec = new SecretKeySpec(keyBytes, algorithm);
        } catch (Exception ignored) {
            return decrypt_string.decrypt(new int[]{14588});
        }

        try {
            final String algorithmIv = decrypt_string.decrypt(new int[]{52209, 176, 180, 162, 222, 178, 179, 178, 222, 161, 186, 178, 162, 196, 161, 144, 149, 149, 152, 159, 150});
            Cipher cipher = Cipher.getInstance(algorithmIv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            if (encrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            }
            // Encryption returns hex. Decryption expects raw ciphertext bytes, not that hex, and
            // returns the plaintext as a default-charset string.
            byte[] doFinal = cipher.doFinal(data);
            if (encrypt) {
                return DigestUtils.bytesToHex(doFinal);
            } else {
                String decryptedData = new String(doFinal);
                return decryptedData;
            }
        } catch (Exception ignored) {
        }
        // This is the same fallback as a failed key spec, so a caller cannot tell a key failure
        // from a cipher failure.
        return decrypt_string.decrypt(new int[]{14588});
    }

}
