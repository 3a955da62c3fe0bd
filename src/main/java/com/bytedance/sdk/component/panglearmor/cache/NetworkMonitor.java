package com.bytedance.sdk.component.panglearmor.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.panglearmor.ContextProvider;

/**
 * Watches the network type: each refresh records, per hour, whether the device was online, over
 * a window of hours.
 */
public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private static final long HOUR_MS = 60L * 60L * 1000L;

    private int windowHours = 1;
    private final long[] onlineHours = new long[24 * 7];

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void setWindowHours(int hours) {
        windowHours = Math.max(1, Math.min(hours, onlineHours.length));
    }

    /**
     * The current network type: -1 unknown, 0 none, 1 Wi-Fi, 2 mobile, 3 other. Being online is
     * recorded for the current hour.
     */
    public synchronized int refreshNetworkType() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        int type;
        if (info == null || !info.isConnected()) {
            type = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = 2;
        } else {
            type = 3;
        }
        if (type > 0) {
            long hour = System.currentTimeMillis() / HOUR_MS;
            onlineHours[(int) (hour % onlineHours.length)] = hour;
        }
        return type;
    }

    /** Refreshes first, then returns getHourlySeries(). */
    public synchronized int[] getHourlySeriesNow() {
        refreshNetworkType();
        return getHourlySeries();
    }

    /** 1 for each of the last window hours (index 0 = now) in which the device was seen online. */
    public synchronized int[] getHourlySeries() {
        int[] series = new int[windowHours];
        long hour = System.currentTimeMillis() / HOUR_MS;
        for (int i = 0; i < windowHours; i++) {
            long h = hour - i;
            series[i] = onlineHours[(int) (h % onlineHours.length)] == h ? 1 : 0;
        }
        return series;
    }

    /** TelephonyManager.SIM_STATE_*, or -1 without a context. */
    public int getSimState() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return -1;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? -1 : manager.getSimState();
    }
}
