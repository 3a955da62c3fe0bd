/*
 * Collects app and SDK identity values for reporting. SDK version, app id, device id and channel
 * come from other SDK classes. Manifest meta-data, app label, target SDK level, package version
 * and install times come from PackageManager, and the OAID comes from a settings cache or
 * OaidUtils. Meta-data, app name and OAID are kept in static fields after the first successful
 * lookup, so later calls skip the system query, and the OAID is also saved in SettingsStore.
 */
package com.bytedance.sdk.openadsdk.core.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.HungeonFlag;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.OaidUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.Locale;

import org.json.JSONObject;

public class AppInfoUtils {
    public static String getSdkVersionName() {
        return AppUtils.getVersionName();
    }

    public static String getAppId() {
        return SdkSettings.getInstance().getAppId();
    }

    public static String getDeviceId() {
        return SdkInfo.getDeviceId();
    }

    public static String getChannel() {
        return SdkInfo.getChannel();
    }

    private static volatile String cachedMetaData = null;

    public static String getMetaData(Context context) {
        // Only meta-data entries whose lowercased key contains a fixed substring are copied, and
        // each value is turned into a string. On any Throwable the current memo is returned, which
        // is null until a build succeeds, so a failed first call yields null and the next call
        // tries again.
        try {
            if (cachedMetaData != null) {
                return cachedMetaData;
            }
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (app == null) {
                // This early return skips the memo, so every call repeats the lookup while
                // ApplicationInfo is null.
                return decrypt_string.decrypt(new int[]{40818});
            }
            JSONObject metaData = new JSONObject();
            Bundle bundle = app.metaData;
            if (bundle != null && bundle.keySet() != null) {
                for (String key : bundle.keySet()) {
                    if (key != null && key.toLowerCase().contains(decrypt_string.decrypt(new int[]{57454, 13, 6, 15, 0, 0, 11, 2}))) {
                        Object obj = bundle.get(key);
                        metaData.putOpt(key, obj != null ? obj.toString() : decrypt_string.decrypt(new int[]{40818}));
                    }
                }
            }
            // Set only after the whole bundle is scanned. With no bundle or no matching keys the
            // memo becomes "{}", which is then reused.
            cachedMetaData = metaData.toString();
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{58910, 121, 123, 106, 95, 110, 110, 114, 119, 125, 127, 106, 119, 113, 112, 80, 127, 115, 123, 36}), e);
        }
        return cachedMetaData;
    }

    private static volatile String cachedAppName = null;

    /**
     * The label is cast to String. A label of another CharSequence type makes the cast throw, the
     * catch swallows it and null is returned with nothing memoized, so the next call queries
     * again; a null context behaves the same way.
     */
    public static String getAppName(Context context) {
        if (cachedAppName != null) return cachedAppName;

        try {
            CharSequence label;
            Context sAppContext = context.getApplicationContext();
            PackageManager pm = sAppContext.getPackageManager();
            String pkn = context.getPackageName();
            ApplicationInfo app = pm.getApplicationInfo(pkn, PackageManager.GET_META_DATA);
            label = pm.getApplicationLabel(app);
            cachedAppName = (String) label;
        } catch (Exception e) {
        }
        return cachedAppName;
    }

    /**
     * Returns 0 when the package cannot be found. Only NameNotFoundException is caught, so a null
     * context throws NullPointerException to the caller.
     */
    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    private static String cachedOaid = null;

    @HungeonFlag
    public static String getOaid() {
        // Looks in three places in turn: the in-memory value, then the SettingsStore entry under a
        // fixed key, then a fresh OaidUtils read, which is kept only if isValidOaid accepts it.
        // The fixed fallback value is returned when all three fail or an exception is thrown.
        String cacheOaidKey = decrypt_string.decrypt(new int[]{11327, 94, 79, 79, 96, 76, 87, 94, 14});
        String oaid = decrypt_string.decrypt(new int[]{44413});
        try {
            if (!TextUtils.isEmpty(cachedOaid)) {
                return cachedOaid;
            }
            // The second argument is 30 days in milliseconds: 30*24 = 720, times 3600 = 2,592,000,
            // times 1000L = 2,592,000,000. The long literal makes the last product a long, because
            // it exceeds int's maximum of 2,147,483,647.
            cachedOaid = SettingsStore.getInstance().getCachedString(cacheOaidKey, 30 * 24 * 3600 * 1000L);
            if (!TextUtils.isEmpty(cachedOaid)) {
                return cachedOaid;
            }
            cachedOaid = OaidUtils.getOaid(AppContext.getContext());
            if (isValidOaid(cachedOaid)) {
                // Uppercased with the default locale before storing, so the in-memory and
                // persisted forms match.
                cachedOaid = cachedOaid.toUpperCase(Locale.getDefault());
                SettingsStore.getInstance().putCachedString(cacheOaidKey, cachedOaid);
                oaid = cachedOaid;
            } else {
                cachedOaid = null;
            }
        } catch (Exception e) {
        }
        return oaid;
    }

    /**
     * Splits on a fixed pattern and accepts only when there are at least 20 pieces and not every
     * piece equals one fixed string. For example, 19 pieces fail outright, and 20 pieces pass
     * unless all 20 equal that string. String.split drops trailing empty pieces, so trailing
     * separators don't count toward the 20.
     */
    private static boolean isValidOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            String[] oaidArray = oaid.split(decrypt_string.decrypt(new int[]{43563, 17}));
            if (oaidArray != null && oaidArray.length >= 20) {
                boolean isAllFCharacter = true;
                for (String separateStr : oaidArray) {
                    if (!decrypt_string.decrypt(new int[]{41949, 237, 237}).equals(separateStr)) {
                        isAllFCharacter = false;
                    }
                }
                return !isAllFCharacter;
            }
            return false;
        }
        return false;
    }

    public static String getLogTag() {
        return decrypt_string.decrypt(new int[]{8465, 39, 63, 37, 63, 34, 63, 33});
    }

    public static String getSdkChannelKey() {
        return decrypt_string.decrypt(new int[]{51709, 146, 141, 152, 147, 162, 147, 152, 138, 142});
    }

    public static String getVersionKey() {
        return decrypt_string.decrypt(new int[]{44219, 138, 136, 140, 138});
    }

    /** When the app was first installed and last updated (ms), as device info reports them. */
    public static JSONObject getInstallInfo() {
        return getPackageInfo(AppContext.getContext());
    }

    /** The app's version name and code and its install and update times; empty without a context. */
    public static JSONObject getPackageInfo(Context context) {
        JSONObject json = new JSONObject();
        if (context == null) {
            return json;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("version_name", info.versionName);
            json.put("version_code", info.versionCode);
            json.put("first_install", info.firstInstallTime);
            json.put("last_update", info.lastUpdateTime);
        } catch (Exception ignored) {
        }
        return json;
    }
}
