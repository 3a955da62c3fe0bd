/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in the Android keystore,
 * creating the pair on first use. encryptRsa and decryptRsa each load the keystore, call
 * ensureKeyPair, fetch the certificate or private key by alias and run a single-shot Cipher. Their
 * outer form is Base64 text and their inner form is charset-encoded bytes. ensureKeyPair picks a
 * creation path by API level: KeyPairGeneratorSpec for API 18 to 22, and a reflective builder
 * chain for 23 and later. DEFAULT_KEY is computed once at class initialization by decodeKeyName
 * and is read by AesCrypto.hashSortedKey.
 */
package com.xiaomi.onetrack.security;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCrypto {
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String KEYSTORE_TYPE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "RSA_KEY";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Set when the class initializes, so decodeKeyName runs before any method here; its catch
     * means a decoding failure gives the fallback text instead of an initialization error.
     */
    public static final String DEFAULT_KEY = decodeKeyName();

    /**
     * Because it is static and synchronized, this method and decryptRsa both lock on the class, so
     * creating the pair and using it never interleave between them.
     */
    public synchronized static String encryptRsa(Context context,
                                                 String data) throws Exception {
        Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{20105, 219, 218, 200, 166, 204, 202, 203,
                166, 217, 194, 202, 218, 184, 217, 232, 237, 237, 224, 231, 238}));
        KeyStore androidKeyStore = KeyStore.getInstance(decrypt_string.decrypt(new int[]{14603, 74, 101, 111, 121,
                100, 98, 111, 64, 110, 114, 88, 127, 100, 121, 110}));
        // A keystore must be loaded before it can be queried; null means no input stream and no
        // password.
        androidKeyStore.load(null);
        ensureKeyPair(context, androidKeyStore);
        Certificate certificate = androidKeyStore.getCertificate(decrypt_string.decrypt(new int[]{21163, 249, 248, 234,
                244, 224, 238, 242}));

        // The certificate is null when ensureKeyPair created nothing, for example below API 18 or
        // after a logged failure; the method then returns null instead of throwing.
        if (certificate != null) {
            PublicKey publicKey = certificate.getPublicKey();
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Base64.DEFAULT puts line breaks into long output, and decryptRsa decodes with the
            // same flag.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(decrypt_string.decrypt(new int[]{39655, 178, 179,
                    161, 202, 223}))), Base64.DEFAULT);
        } else {
            return null;
        }
    }

    public synchronized static String decryptRsa(Context context,
                                                 String data) throws Exception {
        Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{60353, 147, 146, 128, 238, 132, 130, 131,
                238, 145, 138, 130, 146, 240, 145, 160, 165, 165, 168, 175, 166}));
        KeyStore androidKeyStore = KeyStore.getInstance(decrypt_string.decrypt(new int[]{56429, 44, 3, 9, 31, 2, 4, 9,
                38, 8, 20, 62, 25, 2, 31, 8}));
        androidKeyStore.load(null);
        ensureKeyPair(context, androidKeyStore);
        // getKey returns null when no entry exists. Every exception in this method reaches the
        // caller, unlike encryptRsa, which returns null for a missing certificate.
        PrivateKey privateKey = (PrivateKey) androidKeyStore.getKey(decrypt_string.decrypt(new int[]{43952, 226, 227,
                241, 239, 251, 245, 233}), null);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)),
                decrypt_string.decrypt(new int[]{59583, 234, 235, 249, 146, 135}));
    }

    private static void ensureKeyPair(Context context, KeyStore androidKeyStore) {
        String alias = decrypt_string.decrypt(new int[]{58393, 75, 74, 88, 70, 82, 92, 64});
        try {
            // An existing entry is reused, so the pair is generated only once per alias and is
            // kept across calls.
            if (!androidKeyStore.containsAlias(alias)) {
                // Below API 18 no pair is created, and later lookups find no entry.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createKeyPairPreM(context);
                } else {
                    createKeyPairReflective();
                }
            }
        } catch (Throwable t) {
            // Catching Throwable keeps every creation failure, including a LinkageError from
            // reflection, inside this method; callers see it only as a missing entry.
            Logger.error(decrypt_string.decrypt(new int[]{7158, 183, 152, 146, 132, 153, 159, 146, 189, 147, 143, 165,
                    130, 153, 132, 147}), decrypt_string.decrypt(new int[]{12603, 88, 73, 94, 90, 79, 94, 112, 94, 66,
                    27, 94}), t);
        }
    }

    private static void createKeyPairPreM(Context context) throws KeyStoreException, NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The self-signed certificate is valid from now until one year later.
        end.add(Calendar.YEAR, 1);
        // This alias must match the one ensureKeyPair checks for; otherwise a new pair would be
        // generated on every call.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(
                decrypt_string.decrypt(new int[]{20206, 188, 189, 175, 177, 165, 171, 183})).setSubject(
                new X500Principal(decrypt_string.decrypt(new int[]{19227, 88, 85, 38, 73, 72, 90, 68, 80, 94, 66})))
                .setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(decrypt_string.decrypt(new int[]{28959, 77, 76, 94}),
                decrypt_string.decrypt(new int[]{45979, 218, 245, 255, 233, 244, 242, 255, 208, 254, 226, 200, 239,
                        244, 233, 254}));
        generator.initialize(spec);
        // The returned pair is discarded; the encrypt and decrypt methods read it back from the
        // keystore by alias.
        generator.generateKeyPair();
    }

    private static void createKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException,
            InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Every class, field and method below is looked up at run time by name, so a missing name
        // shows up as one of the declared reflection exceptions, which ensureKeyPair catches.
        Class<?> builder = Class.forName(decrypt_string.decrypt(new int[]{13138, 51, 60, 54, 32, 61, 59, 54, 124, 33,
                55, 49, 39, 32, 59, 38, 43, 124, 57, 55, 43, 33, 38, 61, 32, 55, 124, 25, 55, 43, 21, 55, 60, 2, 51, 32,
                51, 63, 55, 38, 55, 32, 1, 34, 55, 49, 118, 16, 39, 59, 62, 54, 55, 32}));
        if (null != builder) {
            Constructor c = builder.getConstructor(String.class, int.class);
            Class<?> constantsClass = Class.forName(decrypt_string.decrypt(new int[]{4244, 245, 250, 240, 230, 251,
                    253, 240, 186, 231, 241, 247, 225, 230, 253, 224, 237, 186, 255, 241, 237, 231, 224, 251, 230, 241,
                    186, 223, 241, 237, 196, 230, 251, 228, 241, 230, 224, 253, 241, 231}));
            int firstFlag = constantsClass.getDeclaredField(decrypt_string.decrypt(new int[]{46793, 153, 156, 155, 153,
                    134, 154, 140, 150, 140, 135, 138, 155, 144, 153, 157})).getInt(null);
            int secondFlag = constantsClass.getDeclaredField(decrypt_string.decrypt(new int[]{36866, 82, 87, 80, 82, 77,
                    81, 71, 93, 70, 71, 65, 80, 91, 82, 86})).getInt(null);

            // The builder gets the alias and the two int constants OR-ed into one mask, so both
            // flags apply to the built spec.
            Object builderInstance = c.newInstance(decrypt_string.decrypt(new int[]{60696, 74, 75, 89, 71, 83, 93,
                    65}), firstFlag | secondFlag);
            Class[] arrayOfClass = new Class[]{String[].class};
            String[] arrayOfString = new String[]{(String) constantsClass.getDeclaredField(
                    decrypt_string.decrypt(new int[]{31640, 220, 209, 223, 221, 203, 204, 199, 203, 208, 217, 170, 173,
                            174})).get(null),
                    (String) constantsClass.getDeclaredField(decrypt_string.decrypt(new int[]{30046, 26, 23, 25, 27, 13,
                            10, 1, 13, 22, 31, 107, 111, 108})).get(null)};
            Method firstSetter = builder.getMethod(decrypt_string.decrypt(new int[]{33400, 11, 29, 12, 60, 17, 31, 29,
                    11, 12, 11}), arrayOfClass);
            // Wrapping the String[] in an Object[] makes invoke pass it as one argument instead of
            // spreading it into separate arguments.
            firstSetter.invoke(builderInstance, new Object[]{arrayOfString});

            arrayOfClass = new Class[]{String[].class};
            // A single String constant is passed the same way to the second setter.
            arrayOfString = new String[]{(String) constantsClass.getDeclaredField(decrypt_string.decrypt(new int[]{42999,
                    178, 185, 180, 165, 174, 167, 163, 190, 184, 185, 168, 167, 182, 179, 179, 190, 185, 176, 168, 165,
                    164, 182, 168, 167, 188, 180, 164, 198})).get(null)};
            Method secondSetter = builder.getMethod(decrypt_string.decrypt(new int[]{49571, 208, 198, 215, 230, 205,
                    192, 209, 218, 211, 215, 202, 204, 205, 243, 194, 199, 199, 202, 205, 196, 208}), arrayOfClass);
            secondSetter.invoke(builderInstance, new Object[]{arrayOfString});

            arrayOfClass = new Class[]{};
            Method build = builder.getMethod(decrypt_string.decrypt(new int[]{29436, 158, 137, 149, 144, 152}),
                    arrayOfClass);
            // The built object is later handed to the generator's initializer as its
            // AlgorithmParameterSpec.
            Object spec = build.invoke(builderInstance);

            Class<?> generatorClass = Class.forName(decrypt_string.decrypt(new int[]{5391, 101, 110, 121, 110, 33, 124,
                    106, 108, 122, 125, 102, 123, 118, 33, 68, 106, 118, 95, 110, 102, 125, 72, 106, 97, 106, 125, 110,
                    123, 96, 125}));
            if (null != generatorClass) {
                arrayOfClass = new Class[]{String.class, String.class};
                Method factoryMethod = generatorClass.getMethod(decrypt_string.decrypt(new int[]{11306, 77, 79, 94, 99,
                        68, 89, 94, 75, 68, 73, 79}), arrayOfClass);

                // A static factory, hence the null receiver; it takes an algorithm name and a
                // provider name.
                KeyPairGenerator generator = (KeyPairGenerator) factoryMethod.invoke(null,
                        decrypt_string.decrypt(new int[]{51472, 66, 67, 81}),
                        decrypt_string.decrypt(new int[]{21378, 195, 236, 230, 240, 237, 235, 230, 201, 231, 251, 209,
                                246, 237, 240, 231}));

                arrayOfClass = new Class[]{AlgorithmParameterSpec.class};
                Method applySpec = generatorClass.getMethod(decrypt_string.decrypt(new int[]{20543, 86, 81, 86, 75, 86,
                        94, 83, 86, 69, 90}), arrayOfClass);
                applySpec.invoke(generator, spec);
                // As in createKeyPairPreM, the pair is not kept here and is read back from the
                // keystore by alias.
                generator.generateKeyPair();
            }
        }
    }

    private static String decodeKeyName() {
        byte[] encodedData = {75, 69, 89, 95, 80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82};
        String charsetName = decrypt_string.decrypt(new int[]{55529, 188, 189, 175, 196, 209});
        String name;
        try {
            // Turns the fixed bytes into text with a charset name; if that fails, the catch logs
            // the error and uses a fallback string.
            name = new String(encodedData, charsetName);
        } catch (Exception e) {
            Logger.error(decrypt_string.decrypt(new int[]{33492, 149, 186, 176, 166, 187, 189, 176, 159, 177, 173, 135,
                    160, 187, 166, 177}), e.getMessage());
            name = decrypt_string.decrypt(new int[]{216});
        }
        return name;
    }
}
