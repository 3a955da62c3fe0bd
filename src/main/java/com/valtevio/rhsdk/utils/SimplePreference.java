/*
 * Each getter and putter opens the same private preferences file through prefs. Getters then read
 * the value with the caller's default, and putters write it through an editor.
 */
package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the SDK in one private preferences file. A null context reads the
 * default and writes nothing.
 */
public class SimplePreference {
    /**
     * Changing this name points every key at a new, empty file, so values stored before would no
     * longer be found.
     */
    private static final String FILE_NAME = "yd_simple_preference";

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue, Context context) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            // apply updates the in-memory values at once and saves to disk asynchronously, with no
            // result telling whether the save succeeded.
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static String getString(String key, String defValue, Context context) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
