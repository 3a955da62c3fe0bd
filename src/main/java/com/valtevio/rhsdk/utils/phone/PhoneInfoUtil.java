/*
 * Gathers device and app values for server requests from Build, the Wi-Fi service, the package
 * manager and the YDSDK singleton. The context-based getters return an empty string, or the
 * placeholder MAC, when the context is null or the value cannot be read.
 */
package com.valtevio.rhsdk.utils.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.YDDevicesUtils;

/**
 * Device and app facts that the SDK sends with its server requests.
 */
public class PhoneInfoUtil {
    private static final String NO_MAC = "02:00:00:00:00:00";

    /** The OAID the SDK received (empty until one is set). */
    public static String getOaid() {
        return YDSDK.getInstance().getMsaOaid();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** The SDK's stored device id. */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        return YDDevicesUtils.fetchDeviceID(context);
    }

    /** The Wi-Fi MAC address, or the platform's placeholder when it is hidden or unknown. */
    @SuppressWarnings("deprecation")
    public static String getMAC(Context context) {
        // Any runtime failure, including the one a null context causes, ends in the placeholder
        // rather than an exception; a missing Wi-Fi service or connection info is handled without
        // one.
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? NO_MAC : mac;
        } catch (RuntimeException e) {
            return NO_MAC;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the older int field, so a code of 12 becomes the string "12"; an
        // unreadable package gives an empty string rather than "0".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getYDApiId() {
        return YDSDK.getInstance().getYDApiId();
    }

    /**
     * A null context or an unknown own package gives null, which both version getters turn into an
     * empty string.
     */
    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
