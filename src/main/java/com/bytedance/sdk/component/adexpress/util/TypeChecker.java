/*
 * Matches a type string exactly against two decoded constants, and isEnabledType puts the global
 * AdEnvironment.isEnabled() switch in front of that match.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.common.decrypt_string;

public class TypeChecker {

    /**
     * TextUtils.equals compares case-sensitively, and either constant counts as a match.
     */
    public static boolean isTargetType(String type) {
        return TextUtils.equals(type, decrypt_string.decrypt(new int[]{52186, 188, 175, 182, 182, 169, 185, 168, 191, 191, 180, 133, 179, 180, 174, 191, 168, 169, 174, 179, 174, 179, 187, 182, 133, 187, 190})) || TextUtils.equals(type, decrypt_string.decrypt(new int[]{56271, 189, 170, 184, 174, 189, 171, 170, 171, 144, 185, 166, 171, 170, 160}));
    }

    public static boolean isEnabledType(String type) {
        // AdEnvironment.isEnabled() runs first and short-circuits the string comparison.
        return AdEnvironment.isEnabled() && isTargetType(type);
    }
}
