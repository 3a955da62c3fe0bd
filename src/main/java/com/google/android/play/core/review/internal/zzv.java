/*
 * Hashes the input with the digest algorithm named by a decrypted string and returns it as Base64
 * with flags 11, that is URL_SAFE, NO_WRAP and NO_PADDING; an unavailable algorithm returns a
 * fixed decrypted string instead.
 */
package com.google.android.play.core.review.internal;

import android.util.Base64;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class zzv
{
    public static String zza(final byte[] input) {
        final String algorithm = decrypt_string.decrypt(new int[]{4111,92,71,78,34,61,58,57});
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException ex) {
            return decrypt_string.decrypt(new int[]{16938});
        }
        instance.update(input);
        return Base64.encodeToString(instance.digest(), 11);
    }
}
