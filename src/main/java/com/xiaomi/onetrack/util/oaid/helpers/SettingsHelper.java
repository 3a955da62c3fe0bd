package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads an OAID the system keeps in its global settings (key "oaid"); null when there is none.
 */
public class SettingsHelper {
    public static final String KEY = "oaid";

    public String getOaid(Context context) {
        try {
            return Settings.Global.getString(context.getContentResolver(), KEY);
        } catch (Exception e) {
            return null;
        }
    }
}
