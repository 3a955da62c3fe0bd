/*
 * Creates RSA key pairs and signs or verifies text with keys passed around as Base64 strings.
 * generateKeys puts a 2048-bit pair into a map, and getPublicKey and getPrivateKey read it back as
 * Base64 strings, so generateKeys must run first. Those two strings can be passed to verify and
 * sign. sign and verify never throw: any failure is printed and reported as null or false.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class RSAUtils {
    public static final String KEY_ALGORITHM = "RSA";
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    private static final String PRIVATE_KEY = "RSAPrivateKey";
    private static final String PUBLIC_KEY = "RSAPublicKey";

    public static Map<String, Object> generateKeys() throws Exception {
        KeyPairGenerator localKeyPairGenerator = KeyPairGenerator.getInstance(decrypt_string.decrypt(new int[]{20495, 93, 92, 78}));
        // The 2048-bit modulus fixes the key size for every pair this class makes and for the
        // signatures made from it.
        localKeyPairGenerator.initialize(2048);
        KeyPair localKeyPair = localKeyPairGenerator.generateKeyPair();
        // The casts expect the generator to produce RSA keys; any other key type throws
        // ClassCastException.
        RSAPublicKey localRSAPublicKey = (RSAPublicKey) localKeyPair.getPublic();
        RSAPrivateKey localRSAPrivateKey = (RSAPrivateKey) localKeyPair.getPrivate();
        // The capacity of two fits the two entries stored below.
        HashMap<String, Object> localHashMap = new HashMap<>(2);
        localHashMap.put(decrypt_string.decrypt(new int[]{53352, 58, 59, 41, 56, 29, 10, 4, 1, 11, 35, 13, 17}), localRSAPublicKey);
        localHashMap.put(decrypt_string.decrypt(new int[]{44107, 25, 24, 10, 27, 57, 34, 61, 42, 63, 46, 0, 46, 50}), localRSAPrivateKey);
        return localHashMap;
    }

    /**
     * The public key must be Base64 of an X.509 encoding, which is what getPublicKey returns.
     * Every failure returns false, so false can mean a bad signature or bad input.
     */
    public static boolean verify(String dataStr, String sign, String publicKey, String charset) {
        String str = decrypt_string.decrypt(new int[]{13949, 47, 46, 60});
        X509EncodedKeySpec localX509EncodedKeySpec;
        KeyFactory localKeyFactory;
        PublicKey localPublicKey;
        try {
            localKeyFactory = KeyFactory.getInstance(str);
            // A malformed key string or a null argument fails here, and the catch returns false.
            byte[] arrayOfByte1 = Base64.decode(publicKey);
            localX509EncodedKeySpec = new X509EncodedKeySpec(arrayOfByte1);
            localPublicKey = localKeyFactory.generatePublic(localX509EncodedKeySpec);
        } catch (Exception localException1) {
            localException1.printStackTrace();
            return false;
        }
        str = decrypt_string.decrypt(new int[]{25583, 162, 171, 218, 152, 134, 155, 135, 189, 188, 174});
        Signature localSignature;
        boolean bool;
        byte[] arrayOfByte2;
        byte[] arrayOfByte3;
        try {
            localSignature = Signature.getInstance(str);
            localSignature.initVerify(localPublicKey);
            // The signature only matches if the same charset was used in sign. An unknown charset
            // name throws, and the catch returns false.
            arrayOfByte2 = dataStr.getBytes(charset);
            localSignature.update(arrayOfByte2);
            arrayOfByte3 = Base64.decode(sign);
            bool = localSignature.verify(arrayOfByte3);
        } catch (Exception localException2) {
            localException2.printStackTrace();
            return false;
        }
        return bool;
    }

    /**
     * The private key must be Base64 of a PKCS#8 encoding, which is what getPrivateKey returns.
     * The result is the Base64 signature, or null on any failure.
     */
    public static String sign(String dataStr, String privateKey, String charset) {
        KeyFactory localKeyFactory;
        PKCS8EncodedKeySpec localPKCS8EncodedKeySpec;
        PrivateKey localPrivateKey;
        try {
            byte[] arrayOfByte1 = Base64.decode(privateKey);
            localPKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(arrayOfByte1);
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        }
        // The key is decoded before the KeyFactory is created, so a bad Base64 string returns null
        // before any key parsing.
        String str = decrypt_string.decrypt(new int[]{44298, 88, 89, 75});
        try {
            localKeyFactory = KeyFactory.getInstance(str);
            localPrivateKey = localKeyFactory.generatePrivate(localPKCS8EncodedKeySpec);
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        }
        str = decrypt_string.decrypt(new int[]{20429, 128, 137, 248, 186, 164, 185, 165, 159, 158, 140});
        Signature localSignature;
        byte[] arrayOfByte2;
        String str2;
        try {
            localSignature = Signature.getInstance(str);
            localSignature.initSign(localPrivateKey);
            arrayOfByte2 = dataStr.getBytes(charset);
            localSignature.update(arrayOfByte2);
            byte[] arrayOfByte3 = localSignature.sign();
            // The Base64 output is the form verify takes for its sign argument.
            str2 = Base64.encode(arrayOfByte3);
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        }
        return str2;
    }

    /**
     * If the lookup key does not name an entry that generateKeys stored, localKey is null and
     * getEncoded throws NullPointerException.
     */
    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        Key localKey = (Key) keyMap.get(decrypt_string.decrypt(new int[]{57887, 77, 76, 94, 79, 109, 118, 105, 126,
                107, 122, 84, 122, 102}));
        // An RSA private key encodes as PKCS#8, which sign can read back.
        byte[] keyByte = localKey.getEncoded();
        return Base64.encode(keyByte);
    }

    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        Key localKey = (Key) keyMap.get(decrypt_string.decrypt(new int[]{18709, 71, 70, 84, 69, 96, 119, 121, 124,
                118, 94, 112, 108}));
        // An RSA public key encodes as X.509, which verify can read back.
        byte[] keyByte = localKey.getEncoded();
        return Base64.encode(keyByte);
    }
}
