package com.uniadsdk.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the vendor ad SDK's helpers. No ad or report server is here: reports are logged
 * (tag "AdUtils") and the ad-server switches (isHitAV, isHitAndroid9/10, isSkip) answer false.
 */
public class AdUtils {
    private static final String TAG = "AdUtils";
    public static boolean isOnStop = false;
    public static boolean isPullBackEnd = false;

    public static void doTDCommonReport(String event, String key, String value) {
        Log.d(TAG, "report " + event + " " + key + "=" + value);
    }

    public static boolean isHitAV() {
        return false;
    }

    public static boolean isHitAndroid9() {
        return false;
    }

    public static boolean isHitAndroid10() {
        return false;
    }

    public static boolean isSkip() {
        return false;
    }

    public static void onActivityResumed(Activity activity) {
        Log.d(TAG, "resumed " + activity.getClass().getName());
    }

    public static void onActivityPaused(Activity activity) {
        Log.d(TAG, "paused " + activity.getClass().getName());
    }
}
