package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's configuration (no analytics server is here): it logs what the app
 * configures under the tag "UMConfigure" and keeps whether it was initialised with consent.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    private static boolean logEnabled;
    private static boolean inited;
    private static boolean policyGranted;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (logEnabled) {
            Log.d(TAG, "preInit " + appKey + " " + channel);
        }
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        inited = true;
        Log.d(TAG, "init " + deviceType);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static boolean isInited() {
        return inited;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
