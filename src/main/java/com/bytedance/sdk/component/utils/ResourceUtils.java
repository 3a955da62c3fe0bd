package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks the app's resources up by name, for code that is built without the app's R class.
 */
public class ResourceUtils {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** 0 when there is no string of that name. */
    public static int getStringResId(Context context, String name) {
        return getId(context, name, "string");
    }

    /** Null when there is no string of that name. */
    public static String getString(Context context, String name) {
        int id = getStringResId(context, name);
        return id == 0 ? null : context.getString(id);
    }

    /** Null when there is no drawable of that name. */
    public static Drawable getDrawable(Context context, String name) {
        int id = getId(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    /** 0 when there is no drawable of that name. */
    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }
}
