/*
 * Formats a message from a template and a list of arguments. Each argument is first turned into
 * text, then the texts fill the template's placeholders from left to right. Any arguments left
 * after the last placeholder are appended at the end inside square brackets. zzb returns its input
 * unchanged, or a fixed text when the input is null.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public final class zzbf {
    public static String zza(@CheckForNull String template, @CheckForNull Object... args) {
        String text;
        // Each argument is overwritten in the caller's own array by its text, so afterwards that
        // array holds only strings.
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (obj == null) {
                text = decrypt_string.decrypt(new int[]{40502, 88, 67, 90, 90});
            } else {
                try {
                    text = obj.toString();
                } catch (Exception e) {
                    String objectToString = obj.getClass().getName() + decrypt_string.decrypt(new int[]{35639, 119}) + Integer.toHexString(System.identityHashCode(obj));
                    Logger.getLogger(decrypt_string.decrypt(new int[]{10251, 104, 100, 102, 37, 108, 100, 100, 108, 103, 110, 37, 104, 100, 102, 102, 100, 101, 37, 105, 106, 120, 110, 37, 88, 127, 121, 98, 101, 108, 120})).logp(Level.WARNING, decrypt_string.decrypt(new int[]{40773, 38, 42, 40, 107, 34, 42, 42, 34, 41, 32, 107, 38, 42, 40, 40, 42, 43, 107, 39, 36, 54, 32, 107, 22, 49, 55, 44, 43, 34, 54}), decrypt_string.decrypt(new int[]{53784, 116, 125, 118, 113, 125, 118, 108, 76, 119, 75, 108, 106, 113, 118, 127}), decrypt_string.decrypt(new int[]{48838, 131, 190, 165, 163, 182, 178, 175, 169, 168, 230, 162, 179, 180, 175, 168, 161, 230, 170, 163, 168, 175, 163, 168, 178, 128, 169, 180, 171, 167, 178, 230, 160, 169, 180, 230}).concat(objectToString), e);
                    text = new StringBuilder(decrypt_string.decrypt(new int[]{65204, 136})).append(objectToString).append(decrypt_string.decrypt(new int[]{40890, 154, 206, 210, 200, 223, 205, 154})).append(e.getClass().getName()).append(decrypt_string.decrypt(new int[]{14010, 132})).toString();
                }
            }
            args[i] = text;
        }
        template = String.valueOf(template);
        // The capacity allows 16 characters per argument plus the template; this is only a
        // starting size, and the builder still grows as needed.
        StringBuilder sb = new StringBuilder((args.length * 16) + template.length());
        int templateStart = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            int indexOf = template.indexOf(decrypt_string.decrypt(new int[]{4722, 87, 1}), templateStart);
            if (indexOf == -1) {
                break;
            }
            sb.append(template, templateStart, indexOf);
            sb.append(args[argIndex]);
            // The placeholder is two characters long, so the next search starts just past it.
            templateStart = indexOf + 2;
            argIndex++;
        }
        sb.append(template, templateStart, template.length());
        // Example: a template with one placeholder and three arguments puts the first argument
        // inline. The remaining two follow the opening text, separated by the delimiter, and the
        // list is closed with ']'.
        if (argIndex < args.length) {
            sb.append(decrypt_string.decrypt(new int[]{59128, 216, 163}));
            sb.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                sb.append(decrypt_string.decrypt(new int[]{41999, 35, 47}));
                sb.append(args[i]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    public static String zzb(@CheckForNull String string) {
        return string == null ? decrypt_string.decrypt(new int[]{28921}) : string;
    }
}
