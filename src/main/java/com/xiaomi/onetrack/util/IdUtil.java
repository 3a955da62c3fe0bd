package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.onetrack.util.oaid.helpers.ProviderHelper;

/**
 * The OAID through the platform id service (the same binder lookup ProviderHelper makes).
 */
public final class IdUtil {
    private IdUtil() {
    }

    public static String getOaid(Context context) {
        return new ProviderHelper().getOaid(context);
    }
}
