/*
 * Builds a JSON object of device, app and environment attributes, choosing a basic or an extended
 * form by an AdSettings level check on the caller's flag. The basic form reads every value fresh.
 * The extended form reuses string values held in SettingsStore until more than a minute has passed
 * since markStart, then reads them fresh again and stores them back. Static state is shared by all
 * methods: the start time and timeout latch that drive the cache window, a flag that stops
 * fillSchemes from scheduling a new background scheme refresh while one is pending, and a lazily
 * loaded id. The same level check also chooses how fillSchemes, getNetworkInfo and filterValue get
 * their results.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.openadsdk.api.init.privacy.PrivacyConfig;
import com.bytedance.sdk.openadsdk.core.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.bridge2.EventRouter;
import com.bytedance.sdk.openadsdk.core.collect.DeviceInfoRequest;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.ConfigCache;
import com.bytedance.sdk.openadsdk.core.support.ConstantsHolder;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.support.RomInfo;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfoReporter;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.UserAgentCache;
import com.bytedance.sdk.openadsdk.token.TokenManager;
import com.common.decrypt_string;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {

    /**
     * Latch for isTimeout: once it is set true nothing in this class resets it, so the extended
     * builder keeps reading fresh values from then on.
     */
    private static boolean timeoutFlag;

    /**
     * Elapsed-realtime reading from the first markStart call; -1 means markStart has not run,
     * which keeps isTimeout false.
     */
    private static long startTime = -1;

    /**
     * Set before a background scheme refresh is scheduled and cleared when that task ends, so a
     * fillSchemes call that sees it set schedules nothing.
     */
    private static AtomicBoolean syncRunning = new AtomicBoolean(false);

    /**
     * Filled lazily by getCachedId and volatile so a value written on one thread is seen by
     * readers on others.
     */
    private static volatile String cachedId;

    /**
     * Only the first call records the time; later calls return early, so the one-minute window is
     * always measured from the first call.
     */
    public static void markStart() {
        if (startTime > -1) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    // Becomes true once more than a minute has passed since markStart() and stays true.
    public static boolean isTimeout() {
        // After the latch is set the clock is not read again.
        if (timeoutFlag) {
            return true;
        }
        // Before markStart nothing has started, so the extended builder stays in cached mode
        // indefinitely.
        if (startTime == -1) {
            return false;
        }
        // The comparison is strict: with startTime 1000, a reading of 61000 gives 60000, which is
        // not above 60000, so the result is false; a reading of 61001 sets the latch.
        timeoutFlag = SystemClock.elapsedRealtime() - startTime > 60000;
        return timeoutFlag;
    }

    /**
     * A level check that passes selects the cached extended builder; otherwise the basic builder
     * runs. Both return a JSONObject, possibly partial, rather than throwing.
     */
    public static JSONObject buildInfo(Context context, int flag) {
        if (AdSettings.getInstance().checkLevel(flag)) {
            return buildExtendedInfo(context, flag);
        } else {
            return buildBasicInfo(context);
        }
    }

    /**
     * Reads each attribute fresh on every call, with no SettingsStore cache except for the id from
     * getCachedId. Any Throwable ends filling early, and keys put before it stay in the returned
     * object.
     */
    public static JSONObject buildBasicInfo(Context context) {
        String suffix = decrypt_string.decrypt(new int[]{51957});
        JSONObject info = new JSONObject();
        try {
            boolean retainMac;
            boolean allowAppInfo;
            boolean allowHardwareInfo;
            // With no privacy config all three permissions default to true, so the getters below
            // receive the most permissive flags.
            PrivacyConfig privacyConfig = SdkSettings.getInstance().getPrivacyConfig();
            if (privacyConfig != null) {
                retainMac = privacyConfig.isRetainMac();
                allowAppInfo = privacyConfig.isAppInfoAllowed();
                allowHardwareInfo = privacyConfig.isHardwareInfoAllowed();
            } else {
                allowHardwareInfo = true;
                retainMac = true;
                allowAppInfo = true;
            }
            // jsonPut passes nulls straight to JSONObject.put, which drops the key for a null
            // value, so any getter returning null leaves its key out.
            jsonPut(info, decrypt_string.decrypt(new int[]{9653, 220, 216, 208, 220}), SdkInfo.getUserAgent(retainMac));
            jsonPut(info, decrypt_string.decrypt(new int[]{40150, 183, 184, 178, 164, 185, 191, 178, 137, 191, 178}), SdkInfo.getSecretKey());
            jsonPut(info, decrypt_string.decrypt(new int[]{5515, 254, 254, 226, 239}), getCachedId());
            jsonPut(info, decrypt_string.decrypt(new int[]{19960, 139, 139, 145, 156}), SdkInfo.getAppName(allowAppInfo, allowHardwareInfo));
            jsonPut(info, decrypt_string.decrypt(new int[]{57391, 88, 70, 73, 70, 112, 66, 78, 76}), SdkInfo.getHardwareId(allowAppInfo, allowHardwareInfo));
            jsonPut(info, decrypt_string.decrypt(new int[]{34209, 200, 204, 210, 200}), SdkInfo.getImei(retainMac));
            // Wall-clock time at boot, found by subtracting uptime from the current time:
            // 5,000,000 minus 3,600,000 gives 1,400,000. Appending suffix turns the number into a
            // string.
            jsonPut(info, decrypt_string.decrypt(new int[]{30480, 114, 127, 127, 100}), System.currentTimeMillis() - SystemClock.elapsedRealtime() + suffix);
            // Uptime in milliseconds, sent as a string because of the suffix concatenation.
            jsonPut(info, decrypt_string.decrypt(new int[]{30717, 141, 146, 138, 152, 143, 162, 146, 147, 162, 137, 148, 144, 152}), SystemClock.elapsedRealtime() + suffix);
            jsonPut(info, decrypt_string.decrypt(new int[]{21557, 71, 90, 88, 106, 67, 80, 71, 70, 92, 90, 91}), RomInfo.getDeviceInfo());
            jsonPut(info, decrypt_string.decrypt(new int[]{11568, 66, 95, 93, 111, 94, 85, 71, 111, 70, 85, 66, 67, 89, 95, 94}), RomInfo.getRomInfo());
            jsonPut(info, decrypt_string.decrypt(new int[]{45687, 4, 14, 4, 40, 20, 24, 26, 7, 30, 27, 30, 25, 16, 40, 3, 30, 26, 18}), SdkInfo.getDeviceId());
            // The basic form passes false here, while the extended form passes its cache decision.
            jsonPut(info, decrypt_string.decrypt(new int[]{22318, 90, 87, 94, 75}), DeviceInfo.getDeviceType(context, false));
            jsonPut(info, decrypt_string.decrypt(new int[]{25147, 84, 72}), 1);
            jsonPut(info, decrypt_string.decrypt(new int[]{28681, 102, 122, 86, 104, 121, 96}), Build.VERSION.SDK_INT);
            jsonPut(info, decrypt_string.decrypt(new int[]{20320, 15, 19, 63, 22, 5, 18, 19, 9, 15, 14}), Build.VERSION.RELEASE + suffix);
            jsonPut(info, decrypt_string.decrypt(new int[]{47040, 182, 165, 174, 164, 175, 178}), Build.MANUFACTURER);
            jsonPut(info, decrypt_string.decrypt(new int[]{475, 182, 180, 191, 190, 183}), SdkInfo.getModel());
            jsonPut(info, decrypt_string.decrypt(new int[]{24785, 189, 176, 191, 182, 164, 176, 182, 180}), Locale.getDefault().getLanguage());
            jsonPut(info, decrypt_string.decrypt(new int[]{4274, 209, 221, 220, 220, 237, 198, 203, 194, 215}), DeviceInfo.getNetType());
            jsonPut(info, decrypt_string.decrypt(new int[]{8277, 56, 52, 54}), SdkInfo.getBrand(allowAppInfo));
            // The first and second entries of the returned array go under two separate keys.
            int[] screenSize = DisplayUtils.getScreenSize(context);
            jsonPut(info, decrypt_string.decrypt(new int[]{47975, 20, 4, 21, 2, 2, 9, 56, 16, 14, 3, 19, 15}), screenSize[0]);
            jsonPut(info, decrypt_string.decrypt(new int[]{37162, 89, 73, 88, 79, 79, 68, 117, 66, 79, 67, 77, 66, 94}), screenSize[1]);
            jsonPut(info, decrypt_string.decrypt(new int[]{50207, 112, 126, 118, 123}), UserAgentCache.getUserAgent());
            jsonPut(info, decrypt_string.decrypt(new int[]{58868, 146, 134, 145, 145, 171, 135, 132, 149, 151, 145}), ConstantsHolder.value);
            jsonPut(info, decrypt_string.decrypt(new int[]{43905, 237, 238, 226, 224, 237, 228, 222, 237, 224, 239, 230, 244, 224, 230, 228}), DeviceInfo.getLanguageTag());
            // Brightness is rounded up to one decimal place: 0.43 becomes ceil(4.3) = 5, then 0.5.
            jsonPut(info, decrypt_string.decrypt(new int[]{58081, 146, 130, 147, 132, 132, 143, 190, 131, 147, 136, 134, 137, 149}), Math.ceil(DeviceInfo.getBrightness() * 10) / 10D);
            // Inverted encoding: a lit screen is sent as 0 and a dark one as 1.
            jsonPut(info, decrypt_string.decrypt(new int[]{6391, 158, 132, 168, 132, 148, 133, 146, 146, 153, 168, 152, 145, 145}), DeviceInfo.isScreenOn() ? 0 : 1);
            jsonPut(info, decrypt_string.decrypt(new int[]{63303, 36, 55, 50, 24, 41, 50, 42}), AppUtils.getCachedCpuCoreCount());
            jsonPut(info, decrypt_string.decrypt(new int[]{15934, 93, 78, 75, 97, 83, 95, 70, 97, 88, 76, 91, 79}), AppUtils.getCachedMaxFromLogs());
            jsonPut(info, decrypt_string.decrypt(new int[]{58747, 24, 11, 14, 36, 22, 18, 21, 36, 29, 9, 30, 10}), AppUtils.getCachedMinFromLogs());
            // The cast truncates, so 87.9 is sent as 87.
            jsonPut(info, decrypt_string.decrypt(new int[]{19455, 157, 158, 139, 139, 154, 141, 134, 160, 141, 154, 146, 158, 150, 145, 150, 145, 152, 160, 143, 156, 139}), (int) DeviceInfo.BatteryState.getBatteryPercent(context));
            jsonPut(info, decrypt_string.decrypt(new int[]{59325, 212, 206, 226, 222, 213, 220, 207, 218, 212, 211, 218}), DeviceInfo.BatteryState.getChargeState(context));
            // The cached value is parsed and multiplied by 1024, so "2048" becomes "2097152". A
            // null or non-numeric value throws NumberFormatException, and the outer catch then
            // skips every remaining key and putDeviceInfo.
            jsonPut(info, decrypt_string.decrypt(new int[]{7764, 32, 59, 32, 53, 56, 11, 57, 49, 57}), String.valueOf(Long.parseLong(AppUtils.getCachedConfigValue()) * 1024));
            jsonPut(info, decrypt_string.decrypt(new int[]{59233, 21, 14, 21, 0, 13, 62, 18, 17, 0, 2, 4}), String.valueOf(AppUtils.getCachedLongConfig(context)));
            jsonPut(info, decrypt_string.decrypt(new int[]{1881, 63, 43, 60, 60, 6, 42, 41, 56, 58, 60, 6, 48, 55}), String.valueOf(AppUtils.getCachedMemoryMax(context)));
            jsonPut(info, decrypt_string.decrypt(new int[]{11581, 78, 89, 94, 92, 79, 89, 98, 78, 84, 71, 88}), String.valueOf(AppUtils.getCachedAvSize(context)));
            jsonPut(info, decrypt_string.decrypt(new int[]{23514, 168, 181, 181, 174, 191, 190}), AppUtils.getCachedTargetSdk(context));
            jsonPut(info, decrypt_string.decrypt(new int[]{23930,  31, 20, 27, 24, 22,  31, 37, 27, 9, 9, 19, 9, 14, 31, 30, 37, 25, 22, 19, 25, 17, 19, 20, 29}), DeviceInfo.isAccessibilityEnabled());
            jsonPut(info, decrypt_string.decrypt(new int[]{13901,  32, 35, 46}), SdkInfo.getCountry());
            jsonPut(info, decrypt_string.decrypt(new int[]{36313, 180, 186, 186}), SdkInfo.getCarrier());
            jsonPut(info, decrypt_string.decrypt(new int[]{39814, 235, 232, 229, 217, 180}), SdkInfo.getNetworkType());
            jsonPut(info, decrypt_string.decrypt(new int[]{52879, 226, 236, 236, 208, 189}), SdkInfo.getOsVersion());
            jsonPut(info, decrypt_string.decrypt(new int[]{46612, 112, 123, 99, 122, 120, 123, 117, 112, 75, 119, 124, 117, 122, 122, 113, 120}), AppInfoUtils.getMetaData(context));
            jsonPut(info, decrypt_string.decrypt(new int[]{48762, 19, 9, 37, 27, 10, 10, 37, 22, 21, 29, 37, 25, 21, 20}), AdEventReporter.getReportState());
            jsonPut(info, decrypt_string.decrypt(new int[]{33958, 199, 214, 214, 202, 201, 193, 249, 194, 207, 194}), AdConfigManager.getInstance().getChannel());
            jsonPut(info, decrypt_string.decrypt(new int[]{51265,  50, 36, 34, 30, 37, 40, 37}), TokenManager.getToken());

            // -1 marks an absent value, and the key is left out in that case.
            long lastId = DeviceInfo.getLastId();
            if (lastId != -1) {
                jsonPut(info, decrypt_string.decrypt(new int[]{63058, 49, 62, 59, 55, 60, 38, 13, 53, 62, 61, 48, 51, 62, 13, 54, 59, 54}), lastId);
            }

            jsonPut(info, decrypt_string.decrypt(new int[]{35118, 93, 87, 93, 113, 88, 65, 66}), DeviceInfo.getVolume());

            // The session key is added only when the reporter has something to give.
            String sessionInfo = DeviceInfoReporter.getSessionInfo();
            if (sessionInfo != null) {
                jsonPut(info, decrypt_string.decrypt(new int[]{791, 98, 115}), sessionInfo);
            }

            // Receives the fully assembled object at the end of the try. An earlier throw skips
            // this hand-off.
            DeviceInfo.putDeviceInfo(info);

        } catch (Throwable e) {
            // Catching Throwable rather than Exception means even errors leave the caller with the
            // partial object.
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same attribute set as the basic form, but most string fields follow one pattern. Inside the
     * cache window a non-null stored value is reused, and an empty one is sent as null. Otherwise
     * the value is read fresh, put, and stored with null replaced by the suffix constant, so the
     * stored value is never null and the next cached read reuses it. adType also chooses the
     * hardware-id getter and whether accessibility is sent, and a numeric score from EventRouter
     * is appended.
     */
    public static JSONObject buildExtendedInfo(Context context, int adType) {
        // Resolved before the try so both branches of the inner score parse can use the same key.
        String scoreKey = decrypt_string.decrypt(new int[]{46952, 12, 13, 30, 1, 11, 13, 55, 27, 11, 7, 26, 13});
        JSONObject info = new JSONObject();
        try {
            // One request object is shared by the SdkInfo getters that take it.
            DeviceInfoRequest request = new DeviceInfoRequest();
            // Cached values are used until the timeout; afterwards fresh values are read and cached again.
            boolean useCache = !isTimeout();
            String suffix = decrypt_string.decrypt(new int[]{18907});
            String userAgent;
            // The assignment inside the condition runs only when useCache is true, because the ||
            // short-circuits. A fresh read is therefore forced after the timeout or when nothing
            // is stored yet.
            if (!useCache || (userAgent = SettingsStore.getInstance().getUserAgent(null)) == null) {
                userAgent = SdkInfo.getUserAgent(request);
                jsonPut(info, decrypt_string.decrypt(new int[]{18183, 110, 106, 98, 110}), userAgent);
                SettingsStore settingsStore = SettingsStore.getInstance();
                // The key above has already been put with the raw, possibly null value; only the
                // stored copy is replaced.
                if (userAgent == null) {
                    userAgent = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setUserAgent(userAgent);
            } else {
                // A stored empty string means an earlier fresh read found nothing, so the key is
                // dropped again instead of sending an empty value.
                jsonPut(info, decrypt_string.decrypt(new int[]{18183, 110, 106, 98, 110}), TextUtils.isEmpty(userAgent) ? null : userAgent);
            }
            String secretKey;
            if (!useCache || (secretKey = SettingsStore.getInstance().getSecretKey()) == null) {
                secretKey = SdkInfo.getSecretKey();
                jsonPut(info, decrypt_string.decrypt(new int[]{4536, 217, 214, 220, 202, 215, 209, 220, 231, 209, 220}), secretKey);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (secretKey == null) {
                    secretKey = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setSecretKey(secretKey);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{4536, 217, 214, 220, 202, 215, 209, 220, 231, 209, 220}), TextUtils.isEmpty(secretKey) ? null : secretKey);
            }
            // The id ignores the cache window and always comes from getCachedId.
            jsonPut(info, decrypt_string.decrypt(new int[]{63020, 89, 89, 69, 72}), getCachedId());
            String appName;
            if (!useCache || (appName = SettingsStore.getInstance().getAppName()) == null) {
                appName = SdkInfo.getAppName(request);
                jsonPut(info, decrypt_string.decrypt(new int[]{55701, 230, 230, 252, 241}), appName);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (appName == null) {
                    appName = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setAppName(appName);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{55701, 230, 230, 252, 241}), TextUtils.isEmpty(appName) ? null : appName);
            }
            // Ad types that pass this check use the no-argument hardware-id getter; the others use
            // the request-based one.
            if (SettingsStore.getInstance().isAdTypeSupported(adType)) {
                jsonPut(info, decrypt_string.decrypt(new int[]{65062, 81, 79, 64, 79, 121, 75, 71, 69}), SdkInfo.getHardwareId());
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{65062, 81, 79, 64, 79, 121, 75, 71, 69}), SdkInfo.getHardwareId(request));
            }
            String imei;
            if (!useCache || (imei = SettingsStore.getInstance().getDeviceImei()) == null) {
                imei = SdkInfo.getImei(request);
                jsonPut(info, decrypt_string.decrypt(new int[]{47639, 126, 122, 100, 126}), imei);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (imei == null) {
                    imei = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setDeviceImei(imei);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{47639, 126, 122, 100, 126}), TextUtils.isEmpty(imei) ? null : imei);
            }
            // Same boot-time derivation as the basic form: the current time minus uptime, as a
            // string.
            jsonPut(info, decrypt_string.decrypt(new int[]{15641, 123, 118, 118, 109}), System.currentTimeMillis() - SystemClock.elapsedRealtime() + suffix);
            jsonPut(info, decrypt_string.decrypt(new int[]{31828, 36, 59, 35, 49, 38, 11, 59, 58, 11, 32, 61, 57, 49}), SystemClock.elapsedRealtime() + suffix);
            jsonPut(info, decrypt_string.decrypt(new int[]{35925, 39, 58, 56, 10, 35, 48, 39, 38, 60, 58, 59}), RomInfo.getDeviceInfo());
            jsonPut(info, decrypt_string.decrypt(new int[]{33559, 101, 120, 122, 72, 121, 114, 96, 72, 97, 114, 101, 100, 126, 120, 121}), RomInfo.getRomInfo());
            jsonPut(info, decrypt_string.decrypt(new int[]{55202, 209, 219, 209, 253, 193, 205, 207, 210, 203, 206, 203, 204, 197, 253, 214, 203, 207, 199}), SdkInfo.getDeviceId());
            // The cache decision is passed through, so the device type is reread only after the
            // timeout.
            jsonPut(info, decrypt_string.decrypt(new int[]{50830, 250, 247, 254, 235}), DeviceInfo.getDeviceType(context, useCache));
            jsonPut(info, decrypt_string.decrypt(new int[]{30661, 170, 182}), 1);
            jsonPut(info, decrypt_string.decrypt(new int[]{2700, 227, 255, 211, 237, 252, 229}), Build.VERSION.SDK_INT);
            jsonPut(info, decrypt_string.decrypt(new int[]{13433, 22, 10, 38, 15, 28, 11, 10, 16, 22, 23}), Build.VERSION.RELEASE + suffix);
            jsonPut(info, decrypt_string.decrypt(new int[]{ 49646, 152, 139, 128, 138, 129, 156}), Build.MANUFACTURER);
            jsonPut(info, decrypt_string.decrypt(new int[]{40184, 149, 151, 156, 157, 148}), SdkInfo.getModel());
            jsonPut(info, decrypt_string.decrypt(new int[]{18569, 229, 232, 231, 238, 252, 232, 238, 236}), Locale.getDefault().getLanguage());
            // Uses a different network-type getter from the basic form.
            jsonPut(info, decrypt_string.decrypt(new int[]{10982, 133, 137, 136, 136, 185, 146, 159, 150, 131}), DeviceInfo.getNetTypeFresh());
            String brand;
            if (!useCache || (brand = SettingsStore.getInstance().getBrand()) == null) {
                brand = SdkInfo.getBrand(request);
                jsonPut(info, decrypt_string.decrypt(new int[]{1522, 159, 147, 145}), brand);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (brand == null) {
                    brand = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setBrand(brand);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{1522, 159, 147, 145}), TextUtils.isEmpty(brand) ? null : brand);
            }
            // As in the basic form, the first two array entries become separate keys.
            int[] screenSize = DisplayUtils.getScreenSize(context);
            jsonPut(info, decrypt_string.decrypt(new int[]{48860, 175, 191, 174, 185, 185, 178, 131, 171, 181, 184, 168, 180}), screenSize[0]);
            jsonPut(info, decrypt_string.decrypt(new int[]{60173, 126, 110, 127, 104, 104, 99, 82, 101, 104, 100, 106, 101, 121}), screenSize[1]);
            // The cache decision is passed through to the user-agent cache.
            jsonPut(info, decrypt_string.decrypt(new int[]{15877, 106, 100, 108, 97}), UserAgentCache.fetchUserAgent(useCache));
            jsonPut(info, decrypt_string.decrypt(new int[]{41345, 231, 243, 228, 228, 222, 242, 241, 224, 226, 228}),  ConstantsHolder.value);
            jsonPut(info, decrypt_string.decrypt(new int[]{8294, 10, 9, 5, 7, 10, 3, 57, 10, 7, 8, 1, 19, 7, 1, 3}), DeviceInfo.getLanguageTag());
            // Rounded up to one decimal place, as in the basic form.
            jsonPut(info, decrypt_string.decrypt(new int[]{11590, 53, 37, 52, 35, 35, 40, 25, 36, 52, 47, 33, 46, 50}), Math.ceil(DeviceInfo.getBrightness() * 10) / 10D);
            jsonPut(info, decrypt_string.decrypt(new int[]{34466, 203, 209, 253, 209, 193, 208, 199, 199, 204, 253, 205, 196, 196}), DeviceInfo.isScreenOn() ? 0 : 1);
            jsonPut(info, decrypt_string.decrypt(new int[]{1781, 150, 133, 128, 170, 155, 128, 152}), AppUtils.getCachedCpuCoreCount());
            jsonPut(info, decrypt_string.decrypt(new int[]{64810, 73, 90, 95, 117, 71, 75, 82, 117, 76, 88, 79, 91}), AppUtils.getCachedMaxFromLogs());
            jsonPut(info, decrypt_string.decrypt(new int[]{39437, 110, 125, 120, 82, 96, 100, 99, 82, 107, 127, 104, 124}), AppUtils.getCachedMinFromLogs());
            jsonPut(info, decrypt_string.decrypt(new int[]{27654, 100, 103, 114, 114, 99, 116, 127, 89, 116, 99, 107, 103, 111, 104, 111, 104, 97, 89, 118, 101, 114}), (int) DeviceInfo.BatteryState.getBatteryPercent(context));
            jsonPut(info, decrypt_string.decrypt(new int[]{2063, 102, 124, 80, 108, 103, 110, 125, 104, 102, 97, 104}), DeviceInfo.BatteryState.getChargeState(context));
            // Same parse-and-multiply as the basic form; a null or non-numeric value aborts the
            // remaining keys through the outer catch.
            jsonPut(info, decrypt_string.decrypt(new int[]{45548, 152, 131, 152, 141, 128, 179, 129, 137, 129}), String.valueOf(Long.parseLong(AppUtils.getCachedConfigValue()) * 1024));
            jsonPut(info, decrypt_string.decrypt(new int[]{22848, 52, 47, 52, 33, 44, 31, 51, 48, 33, 35, 37}), String.valueOf(AppUtils.getCachedLongConfig(context)));
            jsonPut(info, decrypt_string.decrypt(new int[]{2486, 208, 196, 211, 211, 233, 197, 198, 215, 213, 211, 233, 223, 216}), String.valueOf(AppUtils.getCachedMemoryMax(context)));
            jsonPut(info, decrypt_string.decrypt(new int[]{7467,  88, 79, 72, 74, 89, 79, 116, 88, 66, 81, 78}), String.valueOf(AppUtils.getCachedAvSize(context)));
            jsonPut(info, decrypt_string.decrypt(new int[]{987, 169, 180, 180, 175, 190, 191}), AppUtils.getCachedTargetSdk(context));
            // Accessibility is sent only for ad types that fail this check, the opposite of the
            // hardware-id choice above.
            if (!SettingsStore.getInstance().isAdTypeSupported(adType)) {
                jsonPut(info, decrypt_string.decrypt(new int[]{26504, 237, 230, 233, 234, 228, 237, 215, 233, 251, 251, 225, 251, 252, 237, 236, 215, 235, 228, 225, 235, 227, 225, 230, 239}), DeviceInfo.isAccessibilityEnabled());
            }
            String country;
            if (!useCache || (country = SettingsStore.getInstance().getCountry()) == null) {
                country = SdkInfo.getCountry();
                jsonPut(info, decrypt_string.decrypt(new int[]{39278, 3, 0, 13}), country);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (country == null) {
                    country = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setCountry(country);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{39278, 3, 0, 13}), TextUtils.isEmpty(country) ? null : country);
            }
            String carrier;
            if (!useCache || (carrier = SettingsStore.getInstance().getCarrier()) == null) {
                carrier = SdkInfo.getCarrier();
                jsonPut(info, decrypt_string.decrypt(new int[]{27572, 217, 215, 215}), carrier);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (carrier == null) {
                    carrier = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setCarrier(carrier);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{27572, 217, 215, 215}), TextUtils.isEmpty(carrier) ? null : carrier);
            }
            String networkType;
            if (!useCache || (networkType = SettingsStore.getInstance().getNetworkType()) == null) {
                networkType = SdkInfo.getNetworkType();
                jsonPut(info, decrypt_string.decrypt(new int[]{23536, 157, 158, 147, 175, 194}), networkType);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (networkType == null) {
                    networkType = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setNetworkType(networkType);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{23536, 157, 158, 147, 175, 194}), TextUtils.isEmpty(networkType) ? null : networkType);
            }
            String osVersion;
            if (!useCache || (osVersion = SettingsStore.getInstance().getOsVersion()) == null) {
                osVersion = SdkInfo.getOsVersion();
                jsonPut(info, decrypt_string.decrypt(new int[]{46052, 137, 135, 135, 187, 214}), osVersion);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (osVersion == null) {
                    osVersion = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setOsVersion(osVersion);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{46052, 137, 135, 135, 187, 214}), TextUtils.isEmpty(osVersion) ? null : osVersion);
            }
            String metaData;
            // This value is kept under the SdkVersion accessors of SettingsStore. Unlike the other
            // cached fields, its cached branch writes the stored value unchanged, so an empty
            // string is sent as is.
            if (!useCache || (metaData = SettingsStore.getInstance().getSdkVersion()) == null) {
                metaData = AppInfoUtils.getMetaData(context);
                jsonPut(info, decrypt_string.decrypt(new int[]{9883, 255, 244, 236, 245, 247, 244, 250, 255, 196, 248, 243, 250, 245, 245, 254, 247}), metaData);
                SettingsStore settingsStore = SettingsStore.getInstance();
                if (metaData == null) {
                    metaData = decrypt_string.decrypt(new int[]{18907});
                }
                settingsStore.setSdkVersion(metaData);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{9883, 255, 244, 236, 245, 247, 244, 250, 255, 196, 248, 243, 250, 245, 245, 254, 247}), metaData);
            }
            jsonPut(info, decrypt_string.decrypt(new int[]{16345, 176, 170, 134, 184, 169, 169, 134, 181, 182, 190, 134, 186, 182, 183}), AdEventReporter.getReportState());
            String channel;
            // An empty stored channel also forces a fresh read. This method never stores the fresh
            // value back, so while the stored one stays empty every call reads AdConfigManager.
            if (!useCache || (channel = SettingsStore.getInstance().getChannel()) == null || TextUtils.isEmpty(channel)) {
                channel = AdConfigManager.getInstance().getChannel();
                jsonPut(info, decrypt_string.decrypt(new int[]{61500, 93, 76, 76, 80, 83, 91, 99, 88, 85, 88}), channel);
            } else {
                jsonPut(info, decrypt_string.decrypt(new int[]{61500, 93, 76, 76, 80, 83, 91, 99, 88, 85, 88}), channel);
            }
            jsonPut(info, decrypt_string.decrypt(new int[]{57851, 136, 158, 152, 164, 159, 146, 159}), TokenManager.getToken());

            // Omitted when -1, as in the basic form.
            long lastId = DeviceInfo.getLastId();
            if (lastId != -1) {
                jsonPut(info, decrypt_string.decrypt(new int[]{8901, 166, 169, 172, 160, 171, 177, 154, 162, 169, 170, 167, 164, 169, 154, 161, 172, 161}), lastId);
            }

            jsonPut(info, decrypt_string.decrypt(new int[]{4736, 243, 249, 243, 223, 246, 239, 236}), DeviceInfo.getVolume());

            String sessionInfo = DeviceInfoReporter.getSessionInfo();
            if (sessionInfo != null) {
                jsonPut(info, decrypt_string.decrypt(new int[]{40584, 253, 236}), sessionInfo);
            }

            try {
                // The router's value is parsed as a double, so "0.75" is sent as 0.75.
                double d = Double.parseDouble(EventRouter.getInstance().getValue(decrypt_string.decrypt(new int[]{30013, 121, 88, 75, 84, 94, 88, 111, 92, 73, 88}), decrypt_string.decrypt(new int[]{29400, 186, 161, 172, 189, 186, 189, 182, 187, 176, 135, 180, 189, 174, 189, 180})));
                jsonPut(info, scoreKey, d);
            } catch (NumberFormatException e) {
                // Text that is not a number is sent as -1 rather than dropping the key.
                jsonPut(info, scoreKey, -1);
            }

            // Called only if every step above completed without throwing.
            DeviceInfo.putDeviceInfo(info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * When the level check passes and SettingsStore already holds a list, that list is copied into
     * target if non-empty, a background refresh is scheduled, and the method returns without
     * collecting directly; target then gets no disabled list. With no stored list, or when the
     * check fails, collection runs synchronously into target on every call.
     */
    public static void fillSchemes(JSONObject target, int adType) throws JSONException {
        if (AdSettings.getInstance().checkLevel(adType)) {
            JSONArray adSlots = SettingsStore.getInstance().getAdSlots();
            if (adSlots != null) {
                if (adSlots.length() > 0) {
                    // Only a non-empty stored list is added; an empty one leaves target unchanged.
                    jsonPut(target, decrypt_string.decrypt(new int[]{28194, 81, 65, 74, 71, 79, 71, 125, 81, 87, 65, 65, 71, 81, 81, 125, 78, 75, 81, 86}), adSlots);
                }
                if (!syncRunning.get()) {
                    // Set here, before the task is queued, so calls made while it waits also skip
                    // scheduling.
                    syncRunning.set(true);
                    TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{45493, 193, 193, 152, 198, 214, 221, 208, 216, 208})) {
                        @Override
                        public void run() {
                            try {
                                // A null target makes collectSchemes only refresh the stored list.
                                collectSchemes(null);
                            } catch (Exception ignored) {
                            }
                            // Cleared after the attempt even when collection threw an Exception,
                            // so a later call can schedule again.
                            syncRunning.set(false);
                        }
                    });
                    return;
                }
                // A refresh is already pending or running, so nothing more is done for this call.
                return;
            }
            // No stored list exists yet, so this call collects into target directly.
            collectSchemes(target);
            return;
        }
        collectSchemes(target);
    }

    // Schemes recorded within the last three days, split by their stored flag.
    private static void collectSchemes(JSONObject target) throws JSONException {
        // With a null or empty set nothing is collected and the stored list is left as it was.
        Set<String> schemeUrls = AppContext.getInstance().getSchemeUrls();
        if (schemeUrls != null && schemeUrls.size() > 0) {
            // The window is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
            Map<String, Boolean> records = ConfigCache.loadAll(259200000);
            JSONArray enabledSchemes = new JSONArray();
            JSONArray disabledSchemes = new JSONArray();
            for (Map.Entry<String, Boolean> entry : records.entrySet()) {
                String key = entry.getKey();
                // Records whose key is not in the current set are ignored.
                if (schemeUrls.contains(key)) {
                    String scheme = Uri.parse(key).getScheme();
                    if (entry.getValue().booleanValue()) {
                        enabledSchemes.put(scheme);
                    } else {
                        disabledSchemes.put(scheme);
                    }
                }
            }
            // Each array is added to target only when it has entries.
            if (target != null && enabledSchemes.length() > 0) {
                target.put(decrypt_string.decrypt(new int[]{45957, 246, 230, 237, 224, 232, 224, 218, 246, 240, 230, 230, 224, 246, 246, 218, 233, 236, 246, 241}), enabledSchemes);
            }
            if (target != null && disabledSchemes.length() > 0) {
                target.put(decrypt_string.decrypt(new int[]{6616, 171, 187, 176, 189, 181, 189, 135, 190, 185, 177, 180, 135, 180, 177, 171, 172}), disabledSchemes);
            }
            // With a null target this is already the background path from fillSchemes, so the
            // enabled list is stored right away, even when it is empty.
            if (target == null) {
                SettingsStore.getInstance().setAdSlots(enabledSchemes);
                return;
            } else {
                // With a target, storing is handed to the executor and the method returns without
                // waiting. Only the enabled list is ever stored.
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{54539, 127, 127, 38, 120, 104, 99, 110, 102, 110, 38, 120, 106, 125, 110})) {
                    @Override
                    public void run() {
                        SettingsStore.getInstance().setAdSlots(enabledSchemes);
                    }
                });
            }
        }
    }

    /**
     * Returns the addresses for this ad type: a passing level check loads them with the cache
     * decision (cached until the timeout), otherwise a separate getter is used. Any Exception
     * yields a two-entry array holding the same constant twice.
     */
    public static String[] getNetworkInfo(int adType) {
        try {
            if (AdSettings.getInstance().checkLevel(adType)) {
                return DeviceInfo.loadIpAddresses(!isTimeout());
            }
            return DeviceInfo.getIpAddresses();
        } catch (Exception e) {
            return new String[]{decrypt_string.decrypt(new int[]{580}), decrypt_string.decrypt(new int[]{580})};
        }
    }

    public static String filterValue(String value, int adType) {
        // When the level check fails, null is passed instead of the caller's value.
        return DeviceInfo.getIpAddress(!AdSettings.getInstance().checkLevel(adType) ? null : value);
    }

    /**
     * Wrapper that lets every builder go through one call; JSONObject.put drops the key when the
     * value is null.
     */
    private static void jsonPut(JSONObject target, String key, Object value) throws JSONException {
        target.put(key, value);
    }

    /**
     * Returns the held id while it is non-empty. Otherwise it reads from SettingsStore again, so a
     * null or empty result is retried on the next call. Two threads may both do the read; each
     * writes the same source's value.
     */
    public static String getCachedId() {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        cachedId = SettingsStore.getInstance().getConfigUrl(null);
        return cachedId;
    }

}
