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

    /** The SIM's operator: its country code (the first three digits) and its network code (the rest); null when unknown. */
    public static String getSimCountryCode() {
        return operatorPart(true, true);
    }

    public static String getSimNetworkCode() {
        return operatorPart(true, false);
    }

    /** The same for the network the device is on. */
    public static String getNetworkCountryCode() {
        return operatorPart(false, true);
    }

    public static String getNetworkCode() {
        return operatorPart(false, false);
    }

    /** Whether the host's privacy config lets the SDK read the phone state. */
    public static boolean isPhoneStateAllowed() {
        return SdkSettings.getInstance().getPrivacyConfig().isPhoneStateAllowed();
    }

    private static String operatorPart(boolean sim, boolean countryCode) {
        String operator;
        try {
            TelephonyManager manager = getTelephonyManager();
            operator = manager == null ? null : sim ? manager.getSimOperator() : manager.getNetworkOperator();
        } catch (Throwable e) {
            return null;
        }
        if (operator == null || operator.length() < 4) {
            return null;
        }
        return countryCode ? operator.substring(0, 3) : operator.substring(3);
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

    private static volatile org.json.JSONObject info;

    /** The SDK's own facts as reports carry them: version, code, channel, app id and package. */
    public static org.json.JSONObject getInfo() {
        org.json.JSONObject cached = info;
        if (cached != null) {
            return cached;
        }
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("sdk_version", SdkConstants.VERSION_NAME);
            json.put("sdk_code", SdkConstants.VERSION_CODE);
            json.put("channel", SdkConstants.CHANNEL);
            json.put("app_id", getId());
            Context context = context();
            json.put("package", context == null ? null : context.getPackageName());
        } catch (org.json.JSONException ignored) {
        }
        info = json;
        return json;
    }

    /** Builds the SDK facts ahead of the first report. */
    public static void prepare() {
        getInfo();
    }

    /** Drops the built facts, so the next report reads them again (after the host's config changed). */
    public static void flush() {
        info = null;
    }

    /** Where tracking URLs are reported from: the SDK's install id, filled into their placeholders. */
    public static String getActivateUrl() {
        return getUuid();
    }

    public static String getSecretKey() {
        return getAppKey();
    }

    public static String getUserId() {
        return getUuid();
    }

    public static String getSdkCode() {
        return String.valueOf(SdkConstants.VERSION_CODE);
    }

    public static String getSdkBuild() {
        return SdkConstants.VERSION_NAME;
    }

    public static String getSdkSource() {
        return SdkConstants.CHANNEL;
    }

    public static String getSdkAlias() {
        return SdkConstants.sdkName;
    }

    public static String getSdkScheme() {
        return SdkConstants.sdkName + "://";
    }

    /** The mediation adapter the host runs the SDK through; none in this build. */
    public static String getAdapterInfo() {
        return null;
    }

    /** The system user agent; the MAC flag does not change it. */
    public static String getUserAgent(boolean retainMac) {
        return System.getProperty("http.agent");
    }

    /** The IMEI is not readable by apps on this Android version; none is given. */
    public static String getImei(boolean allowed) {
        return null;
    }

    public static String getHardwareId() {
        return getDeviceId();
    }

    public static String getHardwareId(boolean allowAppInfo, boolean allowHardwareInfo) {
        return allowHardwareInfo ? getHardwareId() : null;
    }

    public static String getBrand(boolean allowed) {
        return allowed ? Build.BRAND : null;
    }

    public static String getAppName(boolean allowAppInfo, boolean allowHardwareInfo) {
        return allowAppInfo ? getAppName() : null;
    }

    /** The hardware id for one device-info read. */
    public static String getHardwareId(com.bytedance.sdk.openadsdk.core.collect.DeviceInfoRequest request) {
        return getHardwareId();
    }

    public static String getUserAgent(com.bytedance.sdk.openadsdk.core.collect.DeviceInfoRequest request) {
        return getUserAgent(false);
    }

    public static String getAppName(com.bytedance.sdk.openadsdk.core.collect.DeviceInfoRequest request) {
        return getAppName();
    }

    public static String getImei(com.bytedance.sdk.openadsdk.core.collect.DeviceInfoRequest request) {
        return getImei(true);
    }

    public static String getBrand(com.bytedance.sdk.openadsdk.core.collect.DeviceInfoRequest request) {
        return getBrand(true);
    }

    private static final String SDK_DATA_KEY = "sdk_data";
    private static volatile long lastSync;

    /** Adds the SDK's own facts to the start's data. */
    public static void register(com.bytedance.sdk.openadsdk.core.model.SdkData data) {
        data.putMissing(getInfo());
    }

    /** Adds the device facts. */
    public static void collect(com.bytedance.sdk.openadsdk.core.model.SdkData data) {
        data.put("uuid", getUuid());
        data.put("model", getModel());
        data.put("os_version", getOsVersion());
        data.put("network", getNetworkType());
    }

    /** Adds what the last run stored and this one did not find. */
    public static void merge(com.bytedance.sdk.openadsdk.core.model.SdkData data) {
        String stored = AppSettings.getInstance().getString(SDK_DATA_KEY, null);
        if (stored != null) {
            try {
                data.putMissing(new org.json.JSONObject(stored));
            } catch (org.json.JSONException ignored) {
            }
        }
    }

    /** Notes when the facts were last gathered. */
    public static void sync(com.bytedance.sdk.openadsdk.core.model.SdkData data) {
        lastSync = System.currentTimeMillis();
        data.put("sync_time", lastSync);
    }

    public static void store(com.bytedance.sdk.openadsdk.core.model.SdkData data) {
        AppSettings.getInstance().putString(SDK_DATA_KEY, data.toJson().toString());
    }
}
