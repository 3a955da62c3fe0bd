package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.uc.crashsdk.CrashReporter;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

/**
 * Stand-in for the analytics SDK's configuration (no analytics server is here): it logs what the app
 * configures under the tag "UMConfigure" and keeps whether it was initialised with consent. As the real
 * SDK does, its pre-init starts the crash SDK it carries and its init starts the log uploader (no log
 * server is configured here).
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    private static boolean logEnabled;
    private static boolean inited;
    private static boolean policyGranted;
    private static String appKey;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (logEnabled) {
            Log.d(TAG, "preInit " + appKey + " " + channel);
        }
        UMConfigure.appKey = appKey;
        CustomInfo info = new CustomInfo();
        info.mAppId = appKey;
        info.mChannel = channel;
        CrashReporter.start(context, info, new VersionInfo());
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        inited = true;
        Log.d(TAG, "init " + deviceType);
        ControllerCenter.init(context, appKey, pushSecret, null);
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
