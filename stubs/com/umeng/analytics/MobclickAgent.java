package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's event agent (no analytics server is here): it keeps the signed-in
 * profile and logs each call under the tag "MobclickAgent".
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static String profileProvider;
    private static String profileId;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
        Log.d(TAG, "onProfileSignIn " + provider + " " + id);
    }

    public static void onProfileSignOff() {
        profileProvider = null;
        profileId = null;
        Log.d(TAG, "onProfileSignOff");
    }

    public static String getProfileProvider() {
        return profileProvider;
    }

    public static String getProfileId() {
        return profileId;
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "onKillProcess");
    }
}
