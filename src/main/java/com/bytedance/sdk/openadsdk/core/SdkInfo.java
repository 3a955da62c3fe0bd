package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.utils.NetworkUtils;

import java.util.Locale;

/**
 * The device and app facts the SDK puts into its requests and reports: SDK version, app identity
 * (from the host's init config, else the package), device model, OS, locale, carrier and network.
 * Everything is read from the system on each call; a missing context or service gives null.
 */
public class SdkInfo {
    public static final String VERSION_NAME = SdkConstants.VERSION_NAME;
    public static final String version = SdkConstants.VERSION_NAME;

    private static Context context() {
        return AppContext.getContext();
    }

    public static String getChannel() {
        return AdConfigManager.getInstance().getChannel();
    }

    public static String getAppKey() {
        return SdkSettings.getInstance().getAppKey();
    }

    /** The app id the host gave at init. */
    public static String getId() {
        return SdkSettings.getInstance().getAppId();
    }

    /** The app's name: the host's init config, else the app's label. */
    public static String getAppName() {
        String name = SdkSettings.getInstance().getAppName();
        Context context = context();
        if ((name == null || name.isEmpty()) && context != null) {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            name = label == null ? null : label.toString();
        }
        return name;
    }

    /** The app's version name: the host's init config, else the package's. */
    public static String getAppVersion() {
        String versionName = SdkSettings.getInstance().getAppVersion();
        Context context = context();
        if ((versionName == null || versionName.isEmpty()) && context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = null;
            }
        }
        return versionName;
    }

    /** The device's Android id. */
    public static String getDeviceId() {
        Context context = context();
        return context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The SDK's install id. */
    public static String getUuid() {
        return IdentityProvider.getInstance().getId();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getNetworkType() {
        Context context = context();
        return context == null ? null : String.valueOf(NetworkUtils.getNetworkType(context));
    }

    public static TelephonyManager getTelephonyManager() {
        Context context = context();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrier() {
        TelephonyManager manager = getTelephonyManager();
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    public static WifiInfo getWifiInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /** Cell info may be read only with the location permission granted. */
    public static boolean canReadCellInfo() {
        Context context = context();
        return context != null && context.checkCallingOrSelfPermission(
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
