package com.ss.android.socialbase.appdownloader.install;

import android.text.TextUtils;

/**
 * Resolves a field name read from the install-guide settings for a device model. A value may carry
 * a %s slot for the model name; a value without one is used as it is.
 */
public class FieldNameResolver {

    public static String resolve(String value, String modelName) {
        if (TextUtils.isEmpty(value) || !value.contains("%s") || modelName == null) {
            return value;
        }
        return value.replace("%s", modelName);
    }
}
