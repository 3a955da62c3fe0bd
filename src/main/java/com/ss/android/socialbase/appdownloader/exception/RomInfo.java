/*
 * Declares a contract for reporting a minimum SDK level, a target SDK level and a build
 * identifier. It also holds a shared array of eleven property keys that are stored encoded and
 * decoded by decrypt_string when the interface is initialized.
 */
package com.ss.android.socialbase.appdownloader.exception;

import com.common.decrypt_string;

public interface RomInfo {
    /**
     * All eleven entries are decoded together on first access to this field, so an exception
     * inside decrypt_string for any entry surfaces there and not at a later lookup.
     */
    public static final String[] propertyKeys = {decrypt_string.decrypt(new int[]{48410, 73, 78, 91, 72, 78, 69, 94, 85, 89, 79, 87, 95, 84, 78}), decrypt_string.decrypt(new int[]{50043, 62, 53, 63, 36, 63, 52, 56, 46, 54, 62, 53, 47}), decrypt_string.decrypt(new int[]{33144, 43, 44, 57, 42, 44, 39, 44, 57, 63}), decrypt_string.decrypt(new int[]{59187, 118, 125, 119, 108, 103, 114, 116}), decrypt_string.decrypt(new int[]{63088, 36, 53, 40, 36}), decrypt_string.decrypt(new int[]{1854, 125, 122, 109, 123, 125, 106}), decrypt_string.decrypt(new int[]{12567, 82, 89, 67, 94, 67, 78, 72, 69, 82, 81}), decrypt_string.decrypt(new int[]{40624, 249, 247, 254, 255, 226, 241, 242, 252, 245, 239, 231, 248, 249, 228, 245, 227, 224, 241, 243, 245}), decrypt_string.decrypt(new int[]{21234, 162, 160, 189, 177, 183, 161, 161, 187, 188, 181, 173, 187, 188, 161, 166, 160, 167, 177, 166, 187, 189, 188}), decrypt_string.decrypt(new int[]{11389, 62, 50, 48, 48, 56, 51, 41}), decrypt_string.decrypt(new int[]{21703, 131, 136, 132, 131, 130, 132, 139})};

    int getMinSdk();

    int getTargetSdk();

    String getBuildId();
}
