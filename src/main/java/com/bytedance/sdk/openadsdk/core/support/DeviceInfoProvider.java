/*
 * Exposes device, app and SDK facts through one getter per value, each tagged with an ATSMethod
 * number under the ATS name "device_info" with single set to true. Most getters delegate to
 * SdkInfo, DeviceInfo, AppUtils, SdkSettings, AdSettings or DeviceUtils, while a few read Build,
 * Locale, TimeZone, SystemClock or Settings.Global directly. The class holds no fields, so no
 * getter depends on another having been called first. Several getters return a fixed decoded
 * fallback string when a platform call fails, throws or is unavailable.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.ats.ATS;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.info.DeviceInfoCollector;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.info.AdSettings;
import com.common.decrypt_string;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every getter carries a distinct ATSMethod number; 6 is not used in this class.
 */
@ATS(single = true, value = "device_info")
public class DeviceInfoProvider {
    /**
     * A constant 1 is returned whatever the device or SDK state.
     */
    @ATSMethod(11)
    public int getVersion() {
        return 1;
    }

    @ATSMethod(1)
    public String getSdkBuild() {
        return SdkInfo.getSdkBuild();
    }

    @ATSMethod(2)
    public String getOsApiLevel() {
        // Appending the string turns the int level into a String.
        return Build.VERSION.SDK_INT + decrypt_string.decrypt(new int[]{38069});
    }

    @ATSMethod(3)
    public int getNetworkType() {
        // The network type is read through DeviceUtils against the application context held by
        // AppContext.
        return DeviceUtils.getNetworkType(AppContext.getContext());
    }

    @ATSMethod(4)
    public String getChannel() {
        return SdkInfo.getChannel();
    }

    @ATSMethod(5)
    public String getGlobalSetting() {
        Context context = AppContext.getContext();
        // Without a context the same fallback string as on old platforms is returned.
        if (context == null) {
            return decrypt_string.decrypt(new int[]{60435});
        }
        // Settings.Global exists only from API 17, so earlier levels return the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Reads one named Settings.Global entry through the content resolver;
            // Settings.Global.getString returns null when the entry is not set, so callers can
            // receive null here.
            return Settings.Global.getString(context.getContentResolver(), decrypt_string.decrypt(new int[]{63012, 64, 65, 82, 77, 71, 65, 123, 74, 69, 73, 65}));
        }
        return decrypt_string.decrypt(new int[]{60435});
    }

    @ATSMethod(7)
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @ATSMethod(8)
    public String getDeviceIdentifier() {
        // The value returned is DeviceInfo's language tag, computed there rather than in this
        // class.
        return DeviceInfo.getLanguageTag();
    }

    @ATSMethod(9)
    public String getAppKey() {
        return SdkInfo.getAppKey();
    }

    @ATSMethod(10)
    public String getAppName() {
        return SdkInfo.getAppName();
    }

    @ATSMethod(12)
    public String getOsVersion() {
        // The release name has a fixed decoded suffix concatenated to it, so the result is never
        // just the bare release string.
        return Build.VERSION.RELEASE + decrypt_string.decrypt(new int[]{48623});
    }

    @ATSMethod(13)
    public String getTimeZoneName() {
        // This starting value is returned unchanged if the display-name lookup below throws.
        String timezone_name = decrypt_string.decrypt(new int[]{11567});
        try {
            // Short standard-time display name in the default locale; any failure keeps the
            // fallback.
            timezone_name = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Throwable e) {
            // The failure is only printed; the fallback assigned above is what the caller
            // receives.
            e.printStackTrace();
        }
        return timezone_name;
    }

    @ATSMethod(14)
    public String getTotalMemory() {
        // Kilobytes times 1024 gives bytes, e.g. "2048" becomes "2097152". A null or non-numeric
        // value throws NumberFormatException.
        return String.valueOf(Long.parseLong(AppUtils.getTotalMemoryKb()) * 1024);
    }

    @ATSMethod(15)
    public String getAvailableMemory() {
        // AppUtils computes available memory for the application context, and String.valueOf turns
        // that number into text.
        return String.valueOf(AppUtils.getAvailableMemory(AppContext.getContext()));
    }

    @ATSMethod(16)
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @ATSMethod(17)
    public String getUptime() {
        // Wall-clock time minus time since boot gives the boot moment, returned in seconds. For
        // example, 1,000,000 ms now minus 400,000 ms elapsed gives 600.0.
        long uptimeMillisecond = SystemClock.elapsedRealtime();
        long bootTimeMillisecond = System.currentTimeMillis() - uptimeMillisecond;
        double second = bootTimeMillisecond / 1000.0;
        // The Formatter's output replaces this starting value; if formatting throws, the starting
        // value stays.
        String result = decrypt_string.decrypt(new int[]{30790});
        try {
            Formatter mFormatter = new Formatter();
            result = mFormatter.format(decrypt_string.decrypt(new int[]{25936, 117, 126, 102, 54}), second).toString();
        } catch (Exception ignored) {

        }
        // DecimalFormat is used only when the Formatter left the result empty.
        if (TextUtils.isEmpty(result)) {
            try {
                // Runs only after the empty check above; this pattern formats the boot time in
                // seconds, and any exception leaves the result unchanged.
                result = (new DecimalFormat(decrypt_string.decrypt(new int[]{37458, 113, 98, 124, 98, 98, 98, 98, 98, 98}))).format(second);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @ATSMethod(18)
    public String getRegion() {
        return SdkInfo.getRegion();
    }

    @ATSMethod(19)
    public String getAppVersion() {
        return SdkInfo.getAppVersion();
    }

    @ATSMethod(20)
    public String getNetworkOperator() {
        return SdkInfo.getCarrier();
    }

    @ATSMethod(21)
    public String getSdkConfigId() {
        // The config id comes from the SdkSettings singleton, so it reflects whatever settings
        // that instance currently holds.
        return SdkSettings.getInstance().getConfigId();
    }

    @ATSMethod(22)
    public String getDeviceModel() {
        return SdkInfo.getDeviceModel();
    }

    @ATSMethod(23)
    public String getSdkSource() {
        return SdkInfo.getSdkSource();
    }

    @ATSMethod(24)
    public String getSdkAlias() {
        return SdkInfo.getSdkAlias();
    }

    @ATSMethod(25)
    public String getAppToken() {
        // The token is read from the AdSettings singleton on each call.
        return AdSettings.getInstance().getToken();
    }

    @ATSMethod(26)
    public String getSdkScheme() {
        return SdkInfo.getSdkScheme();
    }

    @ATSMethod(27)
    public String getUserId() {
        return SdkInfo.getUserId();
    }

    @ATSMethod(28)
    public int getDisplayMode() {
        // DeviceInfo.getDeviceType is given the application context and false; the int it returns
        // is passed on unchanged.
        return DeviceInfo.getDeviceType(AppContext.getContext(), false);
    }

    @ATSMethod(29)
    public String getDiskInfo() {
        return AppUtils.getDiskInfo();
    }

    @ATSMethod(30)
    public String getIpAddress() {
        // The IPv4 address text is taken from DeviceInfo as is.
        return DeviceInfo.getIpv4();
    }

    @ATSMethod(31)
    public int getNetType() {
        return DeviceInfo.getNetType();
    }

    @ATSMethod(32)
    public String getWifiInfo() {
        android.net.wifi.WifiInfo wifi = SdkInfo.getWifiInfo();
        // Without Wi-Fi info from SdkInfo the result is null; otherwise it is the platform's SSID
        // string, which Android may wrap in double quotes.
        return wifi == null ? null : wifi.getSSID();
    }
}
