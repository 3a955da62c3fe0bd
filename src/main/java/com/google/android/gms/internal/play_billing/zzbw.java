/*
 * Two static argument checks: zza rejects negative ints, and zzb rejects a null in either of two
 * paired objects.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

final class zzbw {
    static int zza(int value, String valueName) {
        // Zero passes. The message is the given name, then fixed text, then the value, so -1 is
        // named in the exception.
        if (value < 0) {
            throw new IllegalArgumentException(valueName + decrypt_string.decrypt(new int[]{56263, 231, 164, 166, 169, 169, 168, 179, 231, 165, 162, 231, 169, 162, 160, 166, 179, 174, 177, 162, 231, 165, 178, 179, 231, 176, 166, 180, 253, 231}) + value);
        }
        return value;
    }

    static void zzb(Object toValidate, Object errorMessage) {
        // toValidate is checked first, so when both are null the message is built from
        // String.valueOf(errorMessage), which yields the text null.
        if (toValidate == null) {
            String valueOf = String.valueOf(errorMessage);
            throw new NullPointerException(decrypt_string.decrypt(new int[]{26854, 136, 147, 138, 138, 198, 141, 131, 159, 198, 143, 136, 198, 131, 136, 146, 148, 159, 220, 198, 136, 147, 138, 138, 219}).concat(valueOf));
        }
        if (errorMessage == null) {
            // Reached only when toValidate is non-null, so its toString text is placed in the
            // message.
            String text = toValidate.toString();
            throw new NullPointerException(new StringBuilder(decrypt_string.decrypt(new int[]{38782, 16, 11, 18, 18, 94, 8, 31, 18, 11, 27, 94, 23, 16, 94, 27, 16, 10, 12, 7, 68, 94})).append(text).append(decrypt_string.decrypt(new int[]{63530, 23, 68, 95, 70, 70})).toString());
        }
    }
}
