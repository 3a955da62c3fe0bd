/*
 * Argument, null and index checks that return the checked value or throw. Messages are formatted
 * through zzbf.zza, and zzf builds the out-of-range text shared by the position and range checks.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

import javax.annotation.CheckForNull;

public final class zzbe {
    /**
     * Throws IllegalArgumentException when expression is false; zzbf.zza formats the message from
     * the template and both arguments.
     */
    public static void zzd(boolean expression, @CheckForNull String template, @CheckForNull Object arg1, @CheckForNull Object arg2) {
        if (!expression) {
            throw new IllegalArgumentException(zzbf.zza(template, arg1, arg2));
        }
    }

    /**
     * Returns reference unchanged when it is non-null, so the check can be used inline; otherwise
     * the message object is cast to String for the NullPointerException.
     */
    public static Object zzc(@CheckForNull Object reference, @CheckForNull Object errorMessageTemplate) {
        if (reference == null) {
            throw new NullPointerException((String) errorMessageTemplate);
        }
        return reference;
    }

    /**
     * Element index check, valid only for 0 <= index < size: with size 5, index 5 fails. A negative
     * size with a non-negative index throws IllegalArgumentException instead.
     */
    public static int zza(int index, int size, String str) {
        if (index < 0 || index >= size) {
            String desc = decrypt_string.decrypt(new int[]{48170, 67, 68, 78, 79, 82});
            if (index >= 0 && size < 0) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{33099, 37, 46, 44, 42, 63, 34, 61, 46, 107, 56, 34, 49, 46, 113, 107}) + size);
            }
            // A non-negative index that is too large gets a message with both index and size; a
            // negative index gets one with the index alone. With size 3, index 3 takes the first
            // form and -1 the second.
            throw new IndexOutOfBoundsException(index >= 0 ? zzbf.zza(decrypt_string.decrypt(new int[]{38501, 64, 22, 69, 77, 64, 22, 76, 69, 8, 16, 22, 17, 69, 7, 0, 69, 9, 0, 22, 22, 69, 17, 13, 4, 11, 69, 22, 12, 31, 0, 69, 77, 64, 22, 76}), desc, Integer.valueOf(index), Integer.valueOf(size)) : zzbf.zza(decrypt_string.decrypt(new int[]{2855, 2, 84, 7, 15, 2, 84, 14, 7, 74, 82, 84, 83, 7, 73, 72, 83, 7, 69, 66, 7, 73, 66, 64, 70, 83, 78, 81, 66}), desc, Integer.valueOf(index)));
        }
        return index;
    }

    /**
     * Position check that also accepts index equal to the size: with size 5, 5 passes and 6 throws.
     */
    public static int zzb(int index, int size, String str) {
        if (index < 0 || index > size) {
            // zzf picks the message, and for a negative size it throws IllegalArgumentException
            // instead of IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException(zzf(index, size, decrypt_string.decrypt(new int[]{383, 22, 17, 27, 26, 7})));
        }
        return index;
    }

    /**
     * Accepts a range only when 0 <= start <= end <= size. With size 5, (2, 5) and (5, 5) pass,
     * while (3, 2) and (0, 6) throw.
     */
    public static void zze(int start, int end, int size) {
        if (start >= 0 && end >= start && end <= size) {
            return;
        }
        // Start is reported first, then end. Only when both lie within 0..size is the message
        // about end being below start, so (3, 2) with size 5 gets that third message.
        throw new IndexOutOfBoundsException((start < 0 || start > size) ? zzf(start, size, decrypt_string.decrypt(new int[]{53367, 4, 3, 22, 5, 3, 87, 30, 25, 19, 18, 15})) : (end < 0 || end > size) ? zzf(end, size, decrypt_string.decrypt(new int[]{44178, 247, 252, 246, 178, 251, 252, 246, 247, 234})) : zzbf.zza(decrypt_string.decrypt(new int[]{26466, 7, 12, 6, 66, 11, 12, 6, 7, 26, 66, 74, 71, 17, 75, 66, 15, 23, 17, 22, 66, 12, 13, 22, 66, 0, 7, 66, 14, 7, 17, 17, 66, 22, 10, 3, 12, 66, 17, 22, 3, 16, 22, 66, 11, 12, 6, 7, 26, 66, 74, 71, 17, 75}), Integer.valueOf(end), Integer.valueOf(start)));
    }

    private static String zzf(int index, int size, String desc) {
        // The message has three cases: a negative index, an index past a non-negative size, or an
        // IllegalArgumentException for a negative size.
        if (index < 0) {
            return zzbf.zza(decrypt_string.decrypt(new int[]{10784, 5, 83, 0, 8, 5, 83, 9, 0, 77, 85, 83, 84, 0, 78, 79, 84, 0, 66, 69, 0, 78, 69, 71, 65, 84, 73, 86, 69}), desc, Integer.valueOf(index));
        }
        if (size >= 0) {
            return zzbf.zza(decrypt_string.decrypt(new int[]{47291, 158, 200, 155, 147, 158, 200, 146, 155, 214, 206, 200, 207, 155, 213, 212, 207, 155, 217, 222, 155, 220, 201, 222, 218, 207, 222, 201, 155, 207, 211, 218, 213, 155, 200, 210, 193, 222, 155, 147, 158, 200, 146}), desc, Integer.valueOf(index), Integer.valueOf(size));
        }
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{64810, 68, 79, 77, 75, 94, 67, 92, 79, 10, 89, 67, 80, 79, 16, 10}) + size);
    }
}
