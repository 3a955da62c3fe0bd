package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Looks up the SDK's resources by name in the app's package (0 when there is none) and shows tips.
 */
public class ResourceHelper {
    private static final String TAG = "ResourceHelper";

    public static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The name is given with its type, as "type/name". */
    public static int getIdentifier(Context context, String name) {
        return getIdentifier(context, name, null);
    }

    public static View getView(Activity activity, String idName) {
        return activity.findViewById(getIdentifier(activity, idName, "id"));
    }

    public static View getViewByWindow(Window window, String idName) {
        return window.findViewById(getIdentifier(window.getContext(), idName, "id"));
    }

    public static void showTipStr(Context context, String msg) {
        Log.d(TAG, "tip: " + msg);
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the string resource of that name; a name with no resource shows nothing. */
    public static void showTip(Context context, String stringName) {
        int id = getIdentifier(context, stringName, "string");
        if (id == 0) {
            Log.d(TAG, "no string " + stringName);
            return;
        }
        showTipStr(context, context.getString(id));
    }
}
