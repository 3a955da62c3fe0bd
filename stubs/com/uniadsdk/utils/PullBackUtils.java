package com.uniadsdk.utils;

import android.util.Log;

/**
 * Stand-in for the vendor ad SDK's ad "pull-back" deep links. No ad is clicked here, so the click
 * flags stay false and the deep-link handlers only log (tag "PullBackUtils").
 */
public class PullBackUtils {
    private static final String TAG = "PullBackUtils";
    private static String topAct;
    private static boolean adClick;
    private static boolean adClickForPause;

    public static void setTopAct(String name) {
        topAct = name;
    }

    public static boolean isAdClick() {
        return adClick;
    }

    public static boolean isAdClickForPause() {
        return adClickForPause;
    }

    public static void setIsAdClickForPause(boolean value) {
        adClickForPause = value;
    }

    public static void handleOnResumeDeepLink2() {
        adClick = false;
        Log.d(TAG, "handleOnResumeDeepLink2 " + topAct);
    }

    public static void handleDeepLinkStart() {
        AdUtils.isPullBackEnd = false;
        Log.d(TAG, "handleDeepLinkStart " + topAct);
    }

    public static void handleOnPauseDeepLink() {
        Log.d(TAG, "handleOnPauseDeepLink " + topAct);
    }
}
