package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's configuration (no analytics server is here): it keeps what the
 * app configures and logs it under the tag "UMConfigure".
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static final String TAG = "UMConfigure";

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static boolean preInited;
    private static boolean inited;
    private static boolean policyGranted;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInited = true;
        Log.d(TAG, "preInit " + key + " " + channelName);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        if (!preInited) {
            Log.w(TAG, "init before preInit");
        }
        inited = true;
        Log.d(TAG, "init " + deviceType);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPreInited() {
        return preInited;
    }

    public static boolean isInited() {
        return inited;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
