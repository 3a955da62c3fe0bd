/*
 * Decides whether a plugin file matches a signature. verifyFileSignature streams the file through
 * a message digest, renders the digest with HexUtils and hands it to verifySignature.
 * verifySignature decrypts the Base64 signature with an embedded public key and compares the
 * trimmed plaintext with that digest text. The key is parsed once, in the private constructor of
 * the singleton that InstanceHolder exposes. If parsing fails, keyLoaded stays false and every
 * verification returns false.
 */
package com.qq.e.comm.managers.plugin;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PluginSignatureVerifier {
    /**
     * Encoded name of the cipher transformation. It is turned into a String with the same charset
     * name that is used for the decrypted text.
     */
    private static final byte[] TRANSFORMATION_BYTES = new byte[]{82,83,65,47,69,67,66,47,80,75,67,83,49,80,97,100,100,105,110,103};

    /**
     * Returns true only when decrypting signature with the public key yields text equal to
     * checksum. An empty checksum, an unloaded key or any error inside the try all give false,
     * because result then stays null.
     */
    public boolean verifySignature(String signature, String checksum) {
        String charName = decrypt_string.decrypt(new int[]{39894, 131, 130, 144, 251, 238});
        if (TextUtils.isEmpty(checksum)) {
            return false;
        }
        if (!keyLoaded) {
            return false;
        }
        String result = null;
        if (publicKey != null) {
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            try {
                Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION_BYTES, charName));
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] decryptedBytes = cipher.doFinal(signatureBytes);
                // trim drops leading and trailing whitespace and control characters, so only the
                // inner text is compared with the checksum.
                result = new String(decryptedBytes, charName).trim();
            } catch (Throwable e) {
                GDTLogger.d(decrypt_string.decrypt(new int[]{54292, 81, 102, 102, 123, 102, 67, 124, 125, 120, 113, 66, 113, 102, 125, 114, 109, 71, 125, 115, 90, 117, 96, 97, 102, 113}));
            }
        }
        // checksum is known to be non-null here, so calling equals on it is safe even when result
        // is null; a null result simply compares unequal.
        boolean ret = checksum.equals(result);
        GDTLogger.d(decrypt_string.decrypt(new int[]{34117, 19, 32, 55, 44, 35, 60, 101, 23, 32, 54, 48, 41, 49}) + ret + decrypt_string.decrypt(new int[]{31205, 150, 151, 134, 216}) + checksum + decrypt_string.decrypt(new int[]{21402, 186, 188, 186, 238, 251, 232, 253, 255, 238, 167}) + result);
        return ret;
    }

    /**
     * Returns false for a missing file. Otherwise it hashes the whole file content and delegates
     * the comparison to verifySignature.
     */
    public boolean verifyFileSignature(String signature, File pluginFile) {
        if (pluginFile == null || !pluginFile.exists()) {
            return false;
        }
        String fileChecksum = decrypt_string.decrypt(new int[]{46842});
        if (pluginFile.exists()) { // 确保文件存在
            MessageDigest md = null;
            FileInputStream fis = null;
            try {
                md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{10513, 92, 85, 36}));
                fis = new FileInputStream(pluginFile);
                // Reading 16 KiB at a time keeps memory use fixed whatever the plugin size.
                byte[] buffer = new byte[16 * 1024]; // 分块读取
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    md.update(buffer, 0, length);
                }
                // If opening, reading or hashing throws, fileChecksum keeps its initial value and
                // is still passed on to verifySignature.
                fileChecksum = HexUtils.toHexString(md.digest());
            } catch (Exception e) {
                // ignore
            } finally {
                // Closing in finally releases the file handle even when hashing throws.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        return verifySignature(signature, fileChecksum);
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE once, on first access to this class, under its
     * class-initialization locking.
     */
    public static final class InstanceHolder {
        public static final PluginSignatureVerifier INSTANCE = new PluginSignatureVerifier();
    }

    /**
     * Set once in the constructor. It is true only if parsePublicKey returned without throwing.
     */
    private final boolean keyLoaded;
    private PublicKey publicKey;

    /**
     * Private, so InstanceHolder.INSTANCE is the only instance. A parse failure is swallowed here
     * and shows up only as keyLoaded being false.
     */
    private PluginSignatureVerifier() {
        String pubKey2 = decrypt_string.decrypt(new int[]{7631, 130, 134, 136, 169, 130, 142, 255, 136, 140, 156, 190, 136,
                156, 134, 173, 252, 139, 158, 138, 141, 142, 158, 154, 142, 142, 251, 136, 129, 142, 139, 140, 141, 166,
                158, 132, 141, 168, 158, 139, 132, 187, 174, 253, 173, 250, 153, 184, 250, 150, 164, 152, 135, 140, 142,
                165, 251, 189, 133, 140, 184, 156, 253, 253, 248, 194, 224, 252, 250, 137, 149, 253, 246, 170, 251, 134,
                249, 191, 156, 253, 141, 247, 181, 156, 190, 253, 157, 168, 141, 191, 151, 154, 186, 130, 168, 248, 160,
                149, 137, 254, 158, 187, 252, 183, 255, 166, 182, 168, 247, 159, 170, 182, 173, 163, 182, 129, 170, 140,
                157, 141, 249, 168, 134, 130, 170, 167, 137, 155, 167, 170, 194, 254, 150, 248, 162, 254, 137, 174, 158,
                182, 174, 149, 191, 228, 140, 133, 150, 128, 155, 131, 130, 251, 224, 155, 135, 132, 191, 246, 154, 161,
                171, 189, 138, 168, 133, 224, 250, 174, 247, 252, 185, 159, 254, 252, 248, 250, 150, 140, 153, 253, 163,
                130, 185, 152, 142, 157, 189, 129, 163, 141, 170, 191, 251, 157, 129, 194, 161, 138, 156, 154, 133, 167,
                158, 181, 250, 247, 136, 189, 224, 137, 252, 246, 155, 184, 134, 139, 142, 158, 142, 141});
        boolean keyLoad = false;
        try {
            publicKey = parsePublicKey(pubKey2);
            keyLoad = true;
        } catch (Throwable ignore) {
        }
        keyLoaded = keyLoad;
    }

    /**
     * Decodes the Base64 text as an X.509 public-key structure and builds the key with KeyFactory.
     * The three listed failure kinds are rethrown as a plain Exception with a message; any other
     * exception passes through unchanged.
     */
    private PublicKey parsePublicKey(String publicKeyStr) throws Exception {
        try {
            byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{64208, 130, 131, 145}));
            return keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{57150, 113374, 111706, 107689, 111595}));
        } catch (InvalidKeySpecException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{27954, 80990, 129431, 129644, 66023}));
        } catch (NullPointerException e) {
            throw new Exception(decrypt_string.decrypt(new int[]{62792, 107556, 90605, 102456, 103974, 113522, 102194}));
        }
    }
}
