/*
 * Builds and sends ad click reports and collects device details for them. reportClickEvent
 * resolves an ad id and log id from an AdModel and its ExtInfo on a TaskExecutor thread, then
 * builds a click event. The event is merged with the map from getDeviceInfo through
 * EventJsonConverter, and the JSON goes to EventReporter. The ad type from AppUtils.getAdType is
 * mapped twice, by toEnterFromMerge and toEnterMethod, to fill the event's source fields.
 * getDeviceInfo takes derived values from the private getRomVersion, getTimeZoneOffsetHours and
 * getScreenDensityName helpers. preloadTrackUrls is gated by isTrackableAd and sends GET requests
 * for a material's download and deeplink URLs; the class keeps no state and every member is
 * static.
 */
package com.bytedance.sdk.openadsdk.core.video.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.QueryUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.config.RewardPageConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.model.ExtInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialUtils;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.RomInfo;
import com.bytedance.sdk.openadsdk.core.support.UserAgentCache;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.net.RequestFactory;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ClickEventBuilder;
import com.xiaomi.ad.mediation.sdk.EventJsonConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 短视频上报通用工具类
 * 负责设备信息、点击上报、跟踪链接请求等共用功能
 */
public class VideoReportHelper {

    /**
     * 在后台线程上报点击事件
     */
    public static void reportClickEvent(String tag, final AdModel material, final long time) {
        // The work runs off the caller's thread, so the click time must be captured by the caller;
        // material is only read when the task runs.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{18533, 6, 22, 15, 58, 9, 12, 19, 0, 58, 9, 10, 2, 58, 0, 19, 0, 11, 17})) {
            @Override
            public void run() {
                // Any Throwable is logged and the event is dropped, including a
                // NumberFormatException from Long.parseLong on a non-numeric ad id or a
                // JSONException from put.
                try {
                    ExtInfo extInfo = material.getExtInfo();
                    String adId = material.getAdId();
                    // 素材本身没有 adId 时从扩展信息中取
                    if (TextUtils.isEmpty(adId) && extInfo != null) {
                        adId = extInfo.getAdId();
                    }
                    // With no ad id from either source nothing is reported; this check must
                    // precede Long.parseLong, which cannot parse a null or empty value.
                    if (TextUtils.isEmpty(adId)) {
                        return;
                    }

                    // Log id precedence is the reverse of ad id: the ExtInfo value wins and the
                    // material's own log id is only the fallback.
                    String logId = null;
                    if (extInfo != null) {
                        logId = extInfo.getLogId();
                    }
                    if (TextUtils.isEmpty(logId)) {
                        logId = material.getLogId();
                    }
                    // Both enter fields come from the same ad type; for example, type 7 gives
                    // AD_UNION_EXCITATION with LIVE_CELL, and type 5 gives AD_UNION_FEED with
                    // LIVE_CARD. Without ExtInfo, extra falls back to a fixed decrypted constant.
                    ClickEventBuilder clickEvent = new ClickEventBuilder()
                            .setAdId(Long.parseLong(adId))
                            .setExtra(extInfo != null ? extInfo.getExtra() : decrypt_string.decrypt(new int[]{4727}))
                            .setLogId(logId)
                            .setEnterFrom(toEnterFromMerge(AppUtils.getAdType(material)))
                            .setEnterMethod(toEnterMethod(AppUtils.getAdType(material)))
                            .setActionType(ActionType.CLICK)
                            .setTime(time)
                            .build();
                    // getDeviceInfo runs on this background thread for each click, so the device
                    // map is rebuilt every time rather than reused.
                    JSONObject jsonObject = EventJsonConverter.toJson(clickEvent, getDeviceInfo(AppContext.getContext()));
                    // The report tag is added after conversion, so a converter entry under the
                    // same key would be replaced by it.
                    jsonObject.put(decrypt_string.decrypt(new int[]{43356, 40, 51, 62, 3, 57, 36, 40, 46, 61}), material.getReportTag());
                    EventReporter.getInstance().report(tag, jsonObject);
                } catch (Throwable e) {
                    LogUtils.e(decrypt_string.decrypt(new int[]{254, 170, 170, 178, 151, 136, 155, 168, 151, 154, 155, 145, 171, 138, 151, 146}), decrypt_string.decrypt(new int[]{38184, 124, 64, 90, 71, 95, 73, 74, 68, 77, 8, 18, 8}), e);
                }
            }
        });
    }

    /**
     * 获取设备信息 map
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        // A fresh map is built on every call from live system and SDK state, so two calls can
        // differ, for example after a locale or time zone change.
        Map<String, String> deviceInfo = new HashMap<>();

        // 基础设备信息
        deviceInfo.put(decrypt_string.decrypt(new int[]{10376, 236, 237, 254, 225, 235, 237, 215, 225, 236}), SdkInfo.getAppName());
        deviceInfo.put(decrypt_string.decrypt(new int[]{37646, 125, 106, 101, 81, 120, 107, 124, 125, 103, 97, 96}), SdkConstants.SDK_VERSION);
        deviceInfo.put(decrypt_string.decrypt(new int[]{45705, 230, 250}), decrypt_string.decrypt(new int[]{5756, 61, 18, 24, 14, 19, 21, 24}));
        deviceInfo.put(decrypt_string.decrypt(new int[]{9175, 184, 164, 136, 161, 178, 165, 164, 190, 184, 185}), android.os.Build.VERSION.RELEASE);
        deviceInfo.put(decrypt_string.decrypt(new int[]{19480, 124, 125, 110, 113, 123, 125, 71, 117, 119, 124, 125, 116}), SdkInfo.getDeviceId());
        // Resolution is written height first, then a decrypted separator, then width; a 1080 by
        // 2400 portrait screen gives 2400, separator, 1080.
        deviceInfo.put(decrypt_string.decrypt(new int[]{47400, 90, 77, 91, 71, 68, 93, 92, 65, 71, 70}), DisplayUtils.getScreenHeight(context) + decrypt_string.decrypt(new int[]{21216, 152}) + DisplayUtils.getScreenWidth(context));
        deviceInfo.put(decrypt_string.decrypt(new int[]{9995, 103, 106, 101, 108, 126, 106, 108, 110}), Locale.getDefault().getLanguage());
        // Whole hours from the raw offset, clamped to -12..12, so daylight saving is not reflected
        // in this value.
        deviceInfo.put(decrypt_string.decrypt(new int[]{1971, 199, 218, 222, 214, 201, 220, 221, 214}), String.valueOf(getTimeZoneOffsetHours()));
        deviceInfo.put(decrypt_string.decrypt(new int[]{22363, 58, 56, 56, 62, 40, 40}), String.valueOf(DeviceUtils.getDeviceState(context)));
        deviceInfo.put(decrypt_string.decrypt(new int[]{29187, 108, 115, 102, 109, 118, 103, 106, 103}), SdkInfo.getChannel());
        deviceInfo.put(decrypt_string.decrypt(new int[]{24664, 57, 49, 60}), decrypt_string.decrypt(new int[]{56412, 109, 111, 107, 109}));
        deviceInfo.put(decrypt_string.decrypt(new int[]{14786, 166, 171, 177, 178, 174, 163, 187, 157, 172, 163, 175, 167}), AppInfoUtils.getAppId());
        deviceInfo.put(decrypt_string.decrypt(new int[]{54082, 35, 50, 50, 29, 52, 39, 48, 49, 43, 45, 44}), AppInfoUtils.getSdkVersionName());
        deviceInfo.put(decrypt_string.decrypt(new int[]{63787, 91, 74, 72, 64, 74, 76, 78}), AppUtils.getPackageName2());
        deviceInfo.put(decrypt_string.decrypt(new int[]{19453, 143, 152, 154, 148, 146, 147}), Locale.getDefault().getCountry());
        deviceInfo.put(decrypt_string.decrypt(new int[]{11603, 39, 41, 12, 61, 50, 62, 54}), Calendar.getInstance().getTimeZone().getID());
        // Unlike the hour value above, this uses getOffset at the current instant, so it includes
        // daylight saving and is in seconds; UTC+5:30 gives 19800.
        deviceInfo.put(decrypt_string.decrypt(new int[]{39432, 124, 114, 87, 103, 110, 110, 123, 109, 124}), String.valueOf(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000));
        deviceInfo.put(decrypt_string.decrypt(new int[]{63777, 83, 78, 76}), getRomVersion());
        deviceInfo.put(decrypt_string.decrypt(new int[]{4262, 194, 195, 208, 207, 197, 195, 249, 203, 199, 200, 211, 192, 199, 197, 210, 211, 212, 195, 212}), android.os.Build.MANUFACTURER);

        // 查询结果非空时额外写入厂商
        ArrayList<String> queryResult = QueryUtils.queryList(context, decrypt_string.decrypt(new int[]{47606, 187, 178, 195}));
        // When the query returns null or an empty list, this key is left out of the map, so
        // readers of the map must treat it as optional.
        if (queryResult != null && !queryResult.isEmpty()) {
            deviceInfo.put(decrypt_string.decrypt(new int[]{44844, 95, 69, 75, 115, 68, 77, 95, 68}), android.os.Build.MANUFACTURER);
        }

        // Density goes in twice: as a bucket name here and as raw dpi under a separate key below.
        // A dpi outside the listed buckets gets the default name.
        deviceInfo.put(decrypt_string.decrypt(new int[]{7129, 189, 176, 170, 169, 181, 184, 160, 134, 189, 188, 183, 170, 176, 173, 160}), getScreenDensityName(DisplayUtils.getDensityDpi(context)));

        deviceInfo.put(decrypt_string.decrypt(new int[]{14561, 142, 146, 190, 128, 145, 136}), String.valueOf(android.os.Build.VERSION.SDK_INT));

        deviceInfo.put(decrypt_string.decrypt(new int[]{61116, 216, 217, 210, 207, 213, 200, 197, 227, 216, 204, 213}), String.valueOf(DisplayUtils.getDensityDpi(context)));

        deviceInfo.put(decrypt_string.decrypt(new int[]{22458, 222, 223, 204, 211, 217, 223, 229, 216, 200, 219, 212, 222}), android.os.Build.BRAND);

        deviceInfo.put(decrypt_string.decrypt(new int[]{48338, 176, 167, 187, 190, 182, 141, 161, 183, 160, 187, 179, 190}), android.os.Build.ID);

        deviceInfo.put(decrypt_string.decrypt(new int[]{62128, 198, 213, 194, 195, 217, 223, 222, 239, 211, 223, 212, 213}), AppUtils.getVersionCode());

        deviceInfo.put(decrypt_string.decrypt(new int[]{56076, 121, 104, 101, 104}), SdkInfo.getCarrier());

        deviceInfo.put(decrypt_string.decrypt(new int[]{114, 17, 2, 7, 45, 19, 16, 27}), android.os.Build.CPU_ABI);

        deviceInfo.put(decrypt_string.decrypt(new int[]{3710, 17, 31, 23, 26}), UserAgentCache.getUserAgent());

        return deviceInfo;
    }

    /**
     * 将 EnterFrom 转换为 EnterMethod
     */
    public static EnterMethod toEnterMethod(int enterFrom) {
        // Ad types 7, 8 and 9 share LIVE_CELL, and 5 maps to LIVE_CARD; 0 and every other value,
        // negatives included, give NO_VALUE.
        switch (enterFrom) {
            case 7:
            case 8:
            case 9:
                return EnterMethod.LIVE_CELL;
            case 5:
                return EnterMethod.LIVE_CARD;

            case 0:
            default:
                return EnterMethod.NO_VALUE;
        }
    }

    /**
     * 将 EnterFrom 转换为 EnterFromMerge
     */
    public static EnterFromMerge toEnterFromMerge(int enterFrom) {
        // 激励
        if (enterFrom == 7) {
            return EnterFromMerge.AD_UNION_EXCITATION;
        }
        // 插屏
        if (enterFrom == 8) {
            return EnterFromMerge.AD_UNION_INSERT;
        }
        // Together with the checks above, only 5, 7, 8 and 9 escape the NO_VALUE fallback, and
        // each of them maps to its own value, unlike toEnterMethod where three types share one.
        if (enterFrom == 5) {
            return EnterFromMerge.AD_UNION_FEED;
        }
        if (enterFrom == 9) {
            return EnterFromMerge.AD_UNION_DRAW;
        }
        return EnterFromMerge.NO_VALUE;
    }

    /**
     * 检查是否应该处理跟踪逻辑
     * 只有当开关开启且素材允许时才处理
     */
    public static boolean isTrackableAd(AdModel material) {
        // 检查开关是否开启
        if (!RewardPageConfig.isSwitchOn()) {
            // The global switch short-circuits first, so while it is off the material is never
            // passed to MaterialUtils.
            return false;
        }

        // 检查素材是否允许
        if (!MaterialUtils.isEnabledFor(material)) {
            return false;
        }

        return true;
    }

    /**
     * Sends GET requests to a trackable material's app download URL and deeplink URL. Each request
     * goes out only if its URL is non-empty, and the two are independent, so one may be sent
     * without the other. The method returns at once; both requests complete asynchronously through
     * enqueue.
     */
    public static void preloadTrackUrls(AdModel material) {
        // The null check comes before isTrackableAd, so the gating helpers never receive a null
        // material.
        if (material == null) {
            return;
        }

        // 检查是否应该处理跟踪逻辑
        if (!isTrackableAd(material)) {
            return;
        }

        String appDownloadUrl = MaterialUtils.getAppDownloadUrl(material);
        String deeplinkUrl = MaterialUtils.getDeeplinkUrl(material);

        // 请求跟踪链接，结果忽略
        if (!TextUtils.isEmpty(appDownloadUrl)) {
            // enqueue does not block, so the deeplink request below is issued without waiting for
            // this one.
            RequestFactory
                    .get(appDownloadUrl)
                    .enqueue(new RequestCallback() {
                        @ATSMethod(1)
                        @Override
                        public void onResponse(BaseRequest request, DownloadResponse response) {

                        }

                        @ATSMethod(2)
                        @Override
                        public void onFailure(BaseRequest request, java.io.IOException error) {

                        }
                    });
        }

        if (!TextUtils.isEmpty(deeplinkUrl)) {
            RequestFactory.get(deeplinkUrl)
                    .enqueue(new RequestCallback() {
                        @ATSMethod(value = 1)
                        @Override
                        public void onResponse(BaseRequest request, DownloadResponse response) {

                        }

                        @ATSMethod(value = 2)
                        @Override
                        public void onFailure(BaseRequest request, java.io.IOException error) {

                        }
                    });
        }
    }

    /**
     * 获取ROM版本
     */
    private static String getRomVersion() {
        StringBuilder romVersion = new StringBuilder();
        // At most one of the three branches adds a prefix, and then the incremental build string
        // is appended. If anything throws midway, whatever was built so far is returned, possibly
        // an empty string.
        try {
            if (RomInfo.isEmbeddedSystem()) {
                romVersion.append(decrypt_string.decrypt(new int[]{16802, 239, 235, 247, 235, 143}));
            } else if (RomInfo.isSecondaryClassPresent()) {
                romVersion.append(decrypt_string.decrypt(new int[]{21234, 180, 190, 171, 191, 183, 223}));
            } else {
                String displayId = RomInfo.getSystemVersionProp();
                // In the fallback branch, the prefix depends only on isVersionPrefixed, and the
                // display id with its separator is added only when non-empty; with an empty id,
                // just the optional prefix and the incremental build remain.
                if (RomInfo.isVersionPrefixed(displayId)) {
                    romVersion.append(decrypt_string.decrypt(new int[]{65032, 77, 69, 93, 65, 37}));
                }
                if (!TextUtils.isEmpty(displayId)) {
                    romVersion.append(displayId).append(decrypt_string.decrypt(new int[]{60066, 143}));
                }
            }
            romVersion.append(android.os.Build.VERSION.INCREMENTAL);
        } catch (Throwable tr) {
            // 忽略异常，返回已拼接的内容
        }
        return romVersion.toString();
    }

    /**
     * 获取时区偏移小时数
     */
    private static int getTimeZoneOffsetHours() {
        TimeZone defaultTz = TimeZone.getDefault();
        // Integer division truncates toward zero, so UTC+5:30 gives 5 and UTC-3:30 gives -3.
        int rawOffsetHours = defaultTz.getRawOffset() / 3600000; // 毫秒转小时

        // 限制在合理范围内
        if (rawOffsetHours < -12) {
            rawOffsetHours = -12;
        }
        if (rawOffsetHours > 12) {
            // Zones east of +12, such as UTC+14, would give 14 here and are clamped to 12.
            rawOffsetHours = 12;
        }
        return rawOffsetHours;
    }

    /**
     * 获取屏幕密度名称
     */
    private static String getScreenDensityName(int densityDpi) {
        // The initial name is also the result for DENSITY_MEDIUM and for any dpi that matches no
        // case, such as 420 or 560.
        String densityName = decrypt_string.decrypt(new int[]{21047, 90, 83, 71, 94});
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityName = decrypt_string.decrypt(new int[]{34289, 157, 149, 129, 152});
                break;
            // Medium keeps the initial value, so this case only stops the switch without
            // reassigning the name.
            case DisplayMetrics.DENSITY_MEDIUM:
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityName = decrypt_string.decrypt(new int[]{39833, 241, 253, 233, 240});
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityName = decrypt_string.decrypt(new int[]{17384, 144, 128, 140, 152, 129});
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityName = decrypt_string.decrypt(new int[]{39226, 66, 66, 82, 94, 74, 83});
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityName = decrypt_string.decrypt(new int[]{55751, 191, 191, 191, 175, 163, 183, 174});
                break;
            default:
                break;
        }
        return densityName;
    }
}
