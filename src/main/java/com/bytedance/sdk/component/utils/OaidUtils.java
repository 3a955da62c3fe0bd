package com.bytedance.sdk.component.utils;

import android.content.Context;

/**
 * The device's OAID as the MSA OAID SDK gives it. That SDK is not in this build, so no id is known
 * and the answer is null (the caller then keeps no OAID).
 */
public class OaidUtils {
    public static String getOaid(Context context) {
        return null;
    }
}
