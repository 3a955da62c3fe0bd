/*
 * Static AES helpers that turn a UTF-8 string into Base64 ciphertext and back. Both directions
 * share one transformation string and build the key directly from the UTF-8 bytes of the key
 * argument. Any failure is printed and replaced by a fixed fallback string from decrypt_string, so
 * callers get that string instead of an exception.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密工具类
 */
public class AESUtils {

    //算法/模式/填充
    private static String transformation = "AES/ECB/PKCS5Padding";


    /**
     *  aes加密
     * @param data 待加密内容
     * @param key 加密密钥
     * @return 加密后的内容
     */
    public static String encrypt(String data, String key) {
        try {

            Cipher cipher =  Cipher.getInstance(transformation);
            // The key bytes are used as-is with no derivation, and AES accepts only 16, 24 or 32
            // bytes. A 16-character ASCII key gives AES-128, while a 10-character key makes init
            // throw and falls into the catch.
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(raw, decrypt_string.decrypt(new int[]{3163,26,30,8}));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            //base64处理
            return Base64.encode(encrypted);

        }catch (Exception e){
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{23660});
    }

    /**
     * aes解密
     * @param data 待解密内容
     * @param key 加密密钥
     * @return 解密后的内容
     */
    public static String decrypt(String data, String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(raw, decrypt_string.decrypt(new int[]{43716,133,129,151}));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // data must be Base64 text such as encrypt produces; with a wrong key or altered data,
            // doFinal usually fails its padding check and control reaches the catch.
            byte[] original = cipher.doFinal(Base64.decode(data));
            return new String(original, StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{47347});
    }

}
