/*
 * Answers connection questions from the active NetworkInfo, and hands the detailed network type to
 * the trace utilities.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The state and type of the active network. */
public class NetworkUtils {
    /**
     * A null context or any service failure is caught here and yields null, which each caller
     * reads as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 0 no network, 1 unknown, 2 2G, 3 3G, 4 WIFI, 5 4G (as the diagnostics' getNetworkType). */
    public static int getNetworkType(Context context) {
        // Unlike DeviceUtils.getNetworkType, where 5 means any connected non-Wi-Fi network, 5 here
        // means 4G; only 0 and 4 mean the same in both.
        return com.bytedance.sdk.component.trace.utils.NetworkUtils.getNetworkType(context);
    }
}
