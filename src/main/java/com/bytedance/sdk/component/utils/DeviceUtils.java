/*
 * Static helpers that read device state through Android system services: screen and charging bits,
 * whether and how the device is connected, the shape of a URL, and the screen class (tablet, TV,
 * foldable). The connection checks all go through getActiveNetwork, which turns a null context, a
 * missing ConnectivityManager or any thrown error into null, so each caller treats those cases as
 * no network. Nothing is cached; every call asks the system again.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.text.TextUtils;

/** Device state read by the device-signal collectors. */
public final class DeviceUtils {
    /** Bits of getDeviceState. */
    public static final int STATE_SCREEN_ON = 1;
    /**
     * The bits combine, so a screen that is on while the device charges gives 1 | 2 = 3.
     */
    public static final int STATE_CHARGING = 1 << 1;

    private DeviceUtils() {
    }

    /** STATE_SCREEN_ON and STATE_CHARGING as they are now; 0 without a context. */
    public static int getDeviceState(Context context) {
        if (context == null) {
            return 0;
        }
        int state = 0;
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power != null && power.isInteractive()) {
            state |= STATE_SCREEN_ON;
        }
        // Registering with a null receiver only returns the last sticky battery broadcast, and
        // nothing stays registered; a full battery also counts as charging below.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                state |= STATE_CHARGING;
            }
        }
        return state;
    }

    /** Network type as the SDK reports it: 0 none, 4 Wi-Fi, 5 mobile or other. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, Ethernet included, falls into 5. These codes differ
        // from NetworkUtils.getNetworkType, where 5 means 4G.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 4 : 5;
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == 4;
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isEthernetConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isNetworkActive(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** True for a URL that parses with a scheme and a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            // An opaque URI such as mailto:a@b has a scheme but no host, so it is rejected.
            return !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
        } catch (Throwable e) {
            return false;
        }
    }

    /** True for an http or https URL, which a WebView loads itself. */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** A tablet: a large or extra-large screen. */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        // The mask keeps only the size field; large and extra-large both compare at or above
        // SCREENLAYOUT_SIZE_LARGE, while an undefined size (0) does not.
        int size = context.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTv(Context context) {
        if (context == null) {
            return false;
        }
        android.app.UiModeManager manager = (android.app.UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null
                && manager.getCurrentModeType() == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A device with a hinge. */
    public static boolean isFoldable(Context context) {
        // The hinge-angle feature constant exists only from API 30 (R), so older devices answer
        // false without querying the package manager.
        return context != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                && context.getPackageManager().hasSystemFeature(
                android.content.pm.PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    private static boolean isConnected(Context context, int type) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the single active network is compared, so a Wi-Fi link that is up but not active
        // gives false.
        return info != null && info.isConnected() && info.getType() == type;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }
}
