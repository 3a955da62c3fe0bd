/*
 * Provides RSA public-key encryption for small payloads such as a symmetric key. One path uses a
 * built-in Base64 X.509 key, parsed by decodePublicKey. The other path takes caller-supplied DER
 * bytes, parsed by parseX509PublicKey. Both paths build a Cipher in encrypt mode and run doFinal
 * in one call. Failures are logged and reported as a null result rather than thrown.
 */
package com.xiaomi.onetrack.security;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    private static final String TAG = "RsaUtils";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String PROVIDER = "BC";
    private static final String ALGORITHM = "RSA";
    
    // RSA公钥
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCiH0r18h2G+lOzZz0mSZT9liZY\r6ibWUv/biAioduf0zuRbWUYGb3pHobyCOaw2LpVnlf8CeCYtbRJhxL9skOyoU1Qa\rwGtoJzvVR4GbCo1MBTmZ8XThMprr0unRfzsu9GNV4+twciOdS2cNJB7INcwAYBFQ\r9vKpgXFoEjWRhIgwMwIDAQAB\r";

    /**
     * 使用公钥进行加密
     */
    public static byte[] encrypt(byte[] data) throws Exception {
        // The key text is decoded here on each call and handed to decodePublicKey, which expects
        // Base64 of an X.509 SubjectPublicKeyInfo structure.
        String publicKey = com.common.decrypt_string.decrypt(new int[]{7878, 139, 143, 129, 160, 139, 135, 246, 129, 133, 149, 183, 129,
                149, 143, 164, 245, 130, 151, 131, 132, 135, 151, 147, 135, 135, 242, 129, 136, 135, 130, 133, 132, 175,
                151, 141, 132, 161, 151, 133, 175, 142, 246, 180, 247, 254, 174, 244, 129, 237, 170, 137, 188, 156, 188,
                246, 171, 149, 156, 146, 255, 170, 175, 156, 159, 203, 240, 175, 164, 145, 147, 176, 233, 164, 175, 135,
                175, 169, 162, 179, 160, 246, 188, 179, 148, 164, 145, 147, 159, 129, 164, 245, 182, 142, 169, 164, 191,
                133, 137, 167, 177, 244, 138, 182, 144, 168, 170, 160, 254, 133, 163, 133, 159, 178, 164, 148, 140, 174,
                190, 138, 255, 181, 173, 137, 191, 169, 147, 247, 151, 167, 203, 177, 129, 178, 169, 140, 188, 176, 144,
                148, 242, 129, 164, 133, 169, 247, 139, 132, 146, 171, 156, 254, 158, 146, 174, 139, 182, 180, 180, 246,
                179, 168, 148, 160, 188, 181, 179, 255, 129, 136, 144, 242, 237, 178, 177, 165, 175, 137, 162, 149, 244,
                165, 136, 140, 132, 241, 143, 136, 165, 177, 135, 159, 132, 128, 151, 203, 255, 176, 141, 182, 161, 158,
                128, 169, 131, 172, 145, 148, 174, 143, 161, 177, 139, 177, 143, 130, 135, 151, 135, 132, 203});
        // Stays null unless doFinal succeeds, so a null return tells the caller that encryption
        // failed.
        byte[] encryptedData = null;
        try {
            RSAPublicKey rsaPublicKey = decodePublicKey(publicKey);
            // Transformation and provider names are decoded strings; an unknown name makes
            // getInstance throw, which lands in the catch below.
            Cipher cipher = Cipher.getInstance(com.common.decrypt_string.decrypt(new int[]{19379, 225, 224, 242, 156, 246, 240, 241, 156, 227, 248, 240,
                    224, 130, 227, 210, 215, 215, 218, 221, 212}), com.common.decrypt_string.decrypt(new int[]{29606, 228, 229}));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            // The exception is logged and swallowed, although the method still declares throws
            // Exception.
            Logger.error(Logger.buildTag(com.common.decrypt_string.decrypt(new int[]{62437, 183, 150, 132, 176, 145, 140, 137, 150})), com.common.decrypt_string.decrypt(new int[]{26469, 55, 22, 4, 48, 17, 12, 9, 22, 69, 0, 11, 6, 23, 28, 21, 17, 69,
                    0, 29, 6, 0, 21, 17, 12, 10, 11, 95}), e);
        }
        return encryptedData;
    }

    /**
     * 使用指定公钥加密
     */
    public static byte[] encryptWithKey(byte[] publicKeyBytes, byte[] data) {
        // The bytes are parsed directly as DER, with no Base64 step, unlike encrypt.
        try {
            RSAPublicKey rsaPublicKey = parseX509PublicKey(publicKeyBytes);
            Cipher cipher = Cipher.getInstance(com.common.decrypt_string.decrypt(new int[]{3741, 207, 206, 220, 178, 216, 222, 223, 178, 205, 214, 222,
                    206, 172, 205, 252, 249, 249, 244, 243, 250}));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            // With PKCS#1 v1.5 padding, doFinal throws if data is longer than the key size in
            // bytes minus 11.
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(com.common.decrypt_string.decrypt(new int[]{3568, 162, 131, 145, 165, 132, 153, 156, 131}), com.common.decrypt_string.decrypt(new int[]{38220, 30, 63, 45, 25, 56, 37, 32, 108, 41, 34, 47, 62, 53, 60, 56,
                    108, 41, 52, 47, 41, 60, 56, 37, 35, 34, 118}), e);
            // Null signals failure to the caller, matching encrypt.
            return null;
        }
    }

    /**
     * Turns Base64 key text into an RSA public key, choosing the KeyFactory provider by platform
     * level.
     */
    private static RSAPublicKey decodePublicKey(String publicKey) throws Exception {
        String algorithm = com.common.decrypt_string.decrypt(new int[]{28770, 48, 49, 35});
        KeyFactory keyFactory;
        // From Android P on, KeyFactory uses the default provider lookup. Older releases ask for a
        // named provider explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(algorithm);
        } else {
            keyFactory = KeyFactory.getInstance(algorithm, com.common.decrypt_string.decrypt(new int[]{57897, 107, 106}));
        }
        // Base64Util.decode must yield DER bytes; a bad encoding makes generatePublic throw
        // InvalidKeySpecException.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64Util.decode(publicKey));
        // The cast throws ClassCastException if the decoded key is not an RSA key.
        return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
    }

    /**
     * Same parsing as decodePublicKey but with default provider lookup on every platform and raw
     * DER input.
     */
    private static RSAPublicKey parseX509PublicKey(byte[] publicKeyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(com.common.decrypt_string.decrypt(new int[]{3174, 52, 53, 39}));
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
    }
}
