/*
 * Launches live rooms for ad models through the inherited bridge, whose call method takes an
 * integer code and returns a result of the requested type. openLiveRoom checks the model and the
 * room status, then gives the bridge a URI that buildLiveUrl builds from the query parameters
 * buildRequestParams collects from the ad model, its deep link and two bridge lookups, and reports
 * the outcome through sendEvent. The room queries and pushes share bridge code 3 and differ by the
 * first value set on the argument chain, while code 4 carries the events assembled in reportEvent.
 * Each code-3 method returns a fixed value when the bridge is null or the call throws, so callers
 * get a status code rather than an exception.
 */
package com.bytedance.sdk.openadsdk.core.live.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.live.UriUtils;
import com.bytedance.sdk.openadsdk.core.live.openurl.DeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on two inherited members: bridge, which may be null and is checked before use in every
 * method but sendEventResult, and extras, handed out by getExtra. The helpers isSupportedAd,
 * isDownloadAd, resolveOpenResult, mergeExtras and sendEvent also come from the superclass chain.
 */
public class LiveMediationAdapter extends BaseLiveHandler {

    /**
     * Returns -1 when the context or model is null or the ad is not supported, 1 when the room is
     * not live, and otherwise the code the bridge returns for the launch. For example, a supported
     * non-download ad in a live room whose launch call returns 0 reports source 0 and returns 0.
     */
    @Override
    public int openLiveRoom(Context context, AdModel adModel, Map<String, Object> map) {
        int adSource;
        int i;
        if (context == null || adModel == null) {
            return -1;
        }
        String tag = decrypt_string.decrypt(new int[]{64075, 31, 31, 7, 34, 61, 46, 24, 15, 32, 9, 57, 34, 47, 44, 46});
        if (!isSupportedAd(adModel)) {
            LogUtils.e(tag, decrypt_string.decrypt(new int[]{31743, 146, 158, 139, 158, 223, 151, 158, 140, 223, 145, 144, 139, 223, 147, 154, 223, 143, 141, 144, 143, 154, 141, 139, 134}));
            return -1;
        }
        // With no map the fallback URL is a fixed string; with a map that lacks the key it is
        // null.
        String fallbackUrl = map != null ? (String) map.get(decrypt_string.decrypt(new int[]{12386, 7, 20, 7, 12, 22, 61, 22, 3, 5})) : decrypt_string.decrypt(new int[]{1638});
        int sourceType = adModel.getSourceType();
        // Room status must be 2 for the launch to proceed; otherwise the event is sent with 1 as
        // the fourth argument and a last argument of 1 for source type 7 or 2 for any other type,
        // and the bridge is never asked to launch.
        if (!isRoomLive()) {
            sendEvent(adModel, fallbackUrl, sourceType, 1, sourceType == 7 ? 1 : 2);
            return 1;
        }
        if (bridge != null) {
            // Code 0 receives the URI from buildLiveUrl; a zero result counts as success and
            // selects source 0 before the download-ad check.
            int callCode = bridge.call(0, com.xiaomi.ad.mediation.sdk.b.a().a(0, buildLiveUrl(adModel, map)).b(), Integer.class).intValue();
            if (callCode == 0) {
                adSource = 0;
                // For download ads resolveOpenResult may replace the source; only when it yields 0
                // is the deep link opened too, with the fallback URL, and an exception there sets
                // source 3 while the return value stays the bridge code.
                if (isDownloadAd(adModel, 0)) {
                    adSource = resolveOpenResult(adModel);
                    if (adSource == 0) {
                        try {
                            new DeepLinkOpener().setFallbackUrl(fallbackUrl).openDeepLink(context, adModel);
                            i = callCode;
                        } catch (Exception e) {
                            i = callCode;
                            adSource = 3;
                            e.printStackTrace();
                        }
                    } else {
                        i = callCode;
                    }
                } else {
                    i = callCode;
                }
            } else {
                i = callCode;
                // A non-zero bridge result marks the source as 3.
                adSource = 3;
            }
            // Logs one fixed message on success, or a fixed prefix followed by the bridge code
            // otherwise.
            LogUtils.e(tag, i == 0 ? decrypt_string.decrypt(new int[]{38608, 188, 181, 240, 191, 160, 181, 190, 188, 185, 166, 240, 163, 165, 179, 179}) : decrypt_string.decrypt(new int[]{55941, 230, 228, 233, 233, 215, 191, 165}) + i);
        } else {
            i = 1;
            adSource = 1;
        }
        // Unlike the not-live path, the fourth argument here is the source type itself.
        sendEvent(adModel, fallbackUrl, sourceType, sourceType, adSource);
        return i;
    }

    /**
     * Builds a URI from three fixed fragments and appends the request parameters through
     * UriUtils.appendQueryParams; a null model or any failure while building returns the fixed
     * default assigned first.
     */
    private String buildLiveUrl(AdModel adModel, Map<String, Object> extraExtras) {
        String TAG = decrypt_string.decrypt(new int[]{27219, 7, 7, 31, 58, 37, 54, 0, 23, 56, 17, 33, 58, 55, 52, 54});
        String result = decrypt_string.decrypt(new int[]{8660});
        if (adModel == null) {
            return result;
        }
        Map<String, String> reportExtras = buildRequestParams(adModel, extraExtras);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{6156, 127, 127, 96, 99, 111, 109, 96}));
            sb.append(decrypt_string.decrypt(new int[]{37727, 101, 112, 112}));
            sb.append(decrypt_string.decrypt(new int[]{55582, 105, 123, 124, 125, 127, 109, 106, 65, 108, 113, 113, 115}));
            String url = UriUtils.appendQueryParams(Uri.parse(sb.toString()), reportExtras).toString();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(decrypt_string.decrypt(new int[]{37304, 212, 209, 214, 211, 130, 152}));
            logBuilder.append(url);
            LogUtils.e(TAG, logBuilder.toString());
            result = url;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.warn(TAG, decrypt_string.decrypt(new int[]{38255, 3, 6, 1, 4, 85, 79, 1, 26, 3, 3}));
        }
        return result;
    }

    /**
     * Collects the launch and report parameters into a new HashMap. A null model gives an empty
     * map; a model without a deep link URL stops after the ad id, the bridge lookups, two fixed
     * pairs and the merged extras. Failures in the deep link section are caught, so the map keeps
     * whatever was put before the failure.
     */
    public Map<String, String> buildRequestParams(AdModel adModel, Map<String, Object> extraExtras) {
        String passThroughKey = decrypt_string.decrypt(new int[]{27991, 37, 50, 38, 34, 50, 36, 35, 8, 62, 51});
        String optionalKey = decrypt_string.decrypt(new int[]{36764, 236, 253, 242, 251, 240, 249, 195, 240, 245, 234, 249, 195, 238, 243, 243, 241, 195, 248, 253, 232, 253});
        String primaryKey = decrypt_string.decrypt(new int[]{59545, 246, 238, 247, 252, 235, 198, 246, 233, 252, 247, 198, 240, 253});
        String reservedKey = decrypt_string.decrypt(new int[]{4851, 159, 156, 148, 172, 150, 139, 135, 129, 146});
        Map<String, String> devices = new HashMap<>();
        if (adModel == null) {
            return devices;
        }
        String adId = adModel.getAdId();
        devices.put(decrypt_string.decrypt(new int[]{36942, 60, 33, 33, 35, 17, 39, 42}), adId);
        // Bridge codes 1 and 2 both receive the ad type, and code 2 also gets whether
        // VideoReportHelper treats the ad as trackable; their String results are stored even when
        // null.
        if (this.bridge != null) {
            int adType = AppUtils.getAdType(adModel);
            String deviceInfo = this.bridge.call(1, com.xiaomi.ad.mediation.sdk.b.a().a(0, adType).b(), String.class);
            String reportExtras = this.bridge.call(2, com.xiaomi.ad.mediation.sdk.b.a().a(0, adType).a(1, VideoReportHelper.isTrackableAd(adModel)).b(), String.class);
            devices.put(decrypt_string.decrypt(new int[]{40224, 69, 78, 84, 69, 82, 127, 70, 82, 79, 77, 127, 77, 69, 82, 71, 69}), deviceInfo);
            devices.put(decrypt_string.decrypt(new int[]{46790, 163, 168, 178, 163, 180, 153, 171, 163, 178, 174, 169, 162}), reportExtras);
        }
        devices.put(decrypt_string.decrypt(new int[]{23036, 148, 147, 143, 136}), decrypt_string.decrypt(new int[]{1378, 3, 21, 7, 15, 7}));
        devices.put(decrypt_string.decrypt(new int[]{27374, 135, 157, 177, 129, 154, 134, 139, 156, 177, 141, 134, 143, 128, 128, 139, 130}), decrypt_string.decrypt(new int[]{32714, 191, 164, 163, 165, 164, 149, 171, 174}));
        // mergeExtras gets the model's extra JSON as text, or null when it has none, plus the
        // caller's extras; a null or empty result adds no entry.
        String mergedExtras = mergeExtras(adModel, adModel.getExtraInfoJson() == null ? null : adModel.getExtraInfoJson().toString(), extraExtras);
        if (!TextUtils.isEmpty(mergedExtras)) {
            devices.put(decrypt_string.decrypt(new int[]{30523, 94, 88, 84, 86, 100, 87, 82, 77, 94, 100, 75, 90, 73, 90, 86, 72}), mergedExtras);
        }
        AdDeepLink deepLink = adModel.getAdDeepLink();
        if (deepLink == null || TextUtils.isEmpty(deepLink.getUrl())) {
            return devices;
        }
        try {
            // The deep link carries one query parameter whose value is a JSON object; a missing
            // parameter or malformed JSON throws and ends the method through the catch.
            Uri liveInfo = Uri.parse(deepLink.getUrl());
            String liveUrl = decrypt_string.decrypt(new int[]{50166, 151, 146, 169, 146, 151, 130, 151, 169, 134, 151, 132, 151, 155, 133});
            String liveExtras = liveInfo.getQueryParameter(liveUrl);
            JSONObject liveUrlJson = new JSONObject(liveExtras);
            String channelReserved = liveUrlJson.optString(reservedKey);
            JSONObject roomInfExt = new JSONObject();
            // Only a non-empty reserved string is parsed and enriched with a field of the link
            // JSON, three deep link query parameters, the SdkSettings config value and a fixed
            // flag; the enriched text goes both into the map and into roomInfExt under the same
            // key.
            if (!TextUtils.isEmpty(channelReserved)) {
                JSONObject channel_reserver = new JSONObject(channelReserved);
                channel_reserver.put(decrypt_string.decrypt(new int[]{64727, 182, 179, 136, 178, 161, 178, 185, 163, 136, 182, 190, 179}), liveUrlJson.optString(decrypt_string.decrypt(new int[]{57327, 142, 134, 139})));
                channel_reserver.put(decrypt_string.decrypt(new int[]{31162, 219, 222, 229, 223, 204, 223, 212, 206, 229, 201, 213, 207, 200, 217, 223}), UriUtils.getQueryParam(liveInfo, decrypt_string.decrypt(new int[]{63856, 3, 31, 5, 2, 19, 21})));
                channel_reserver.put(decrypt_string.decrypt(new int[]{60242, 51, 54, 13, 55, 36, 55, 60, 38, 13, 53, 54, 13, 62, 51, 48, 55, 62}), UriUtils.getQueryParam(liveInfo, decrypt_string.decrypt(new int[]{29101, 202, 201, 242, 193, 204, 207, 200, 193})));
                channel_reserver.put(decrypt_string.decrypt(new int[]{1706, 203, 206, 245, 207, 220, 207, 196, 222, 245, 223, 196, 195, 197, 196, 245, 223, 217, 207, 216, 245, 195, 206}), UriUtils.getQueryParam(liveInfo, decrypt_string.decrypt(new int[]{55355, 78, 85, 82, 84, 85, 100, 78, 72, 94, 73, 100, 82, 95})));
                channel_reserver.put(decrypt_string.decrypt(new int[]{12825, 120, 125, 70, 124, 111, 124, 119, 109, 70, 120, 105, 105, 70, 106, 112, 109, 124, 112, 125}), SdkSettings.getInstance().getConfigValue());
                channel_reserver.put(decrypt_string.decrypt(new int[]{31313, 48, 53, 14, 52, 39, 52, 63, 37, 14, 61, 56, 39, 52, 14, 37, 40, 33, 52}), decrypt_string.decrypt(new int[]{21875, 66}));
                devices.put(reservedKey, channel_reserver.toString());
                roomInfExt.put(reservedKey, channel_reserver.toString());
            }
            // The variable is reused to hold a different key, which picks a second value from the
            // link JSON; that value lands in both roomInfExt and the map, and roomInfExt is then
            // stored as text under its own key.
            channelReserved = decrypt_string.decrypt(new int[]{15376, 115, 121, 116});
            String totalBrowseCount = liveUrlJson.optString(channelReserved);
            roomInfExt.put(decrypt_string.decrypt(new int[]{50400, 131, 146, 133, 129, 148, 137, 150, 133, 169, 164}), totalBrowseCount);
            devices.put(decrypt_string.decrypt(new int[]{5735, 4, 21, 2, 6, 19, 14, 17, 2, 56, 14, 3}), totalBrowseCount);
            devices.put(decrypt_string.decrypt(new int[]{19873, 232, 228, 242, 237, 200, 215, 196, 228, 199, 199, 196, 194, 213, 224, 197, 245, 211, 192, 194, 202, 228, 217, 213, 211, 192, 242, 196, 211, 215, 200, 194, 196, 234, 196, 216}), roomInfExt.toString());
            // If the primaryKey parameter is missing or empty a second parameter name is tried;
            // either result, even null, is stored under primaryKey.
            String appName = UriUtils.getQueryParam(liveInfo, primaryKey);
            if (TextUtils.isEmpty(appName)) {
                appName = UriUtils.getQueryParam(liveInfo, decrypt_string.decrypt(new int[]{33382, 19, 21, 3, 20, 57, 15, 2}));
            }
            devices.put(primaryKey, appName);
            String locationProvider = UriUtils.getQueryParam(liveInfo, optionalKey);
            // optionalKey is added only when present, while passThroughKey is stored even when its
            // value is null.
            if (!TextUtils.isEmpty(locationProvider)) {
                devices.put(optionalKey, locationProvider);
            }
            String locationCategories = UriUtils.getQueryParam(liveInfo, passThroughKey);
            devices.put(passThroughKey, locationCategories);
            return devices;
        } catch (Exception e) {
            e.printStackTrace();
            return devices;
        }
    }

    @Override
    public boolean isValidRequest(AdModel adModel) {
        if (!isSupportedAd(adModel)) {
            return false;
        }
        if (this.bridge == null) {
            return false;
        }
        return true;
    }

    /**
     * Ignores both arguments and keeps no state.
     */
    @Override
    public void onResult(String method, boolean isSuccess) {

    }

    /**
     * The runnable captures the tag, model and value; reportEvent catches every Throwable itself,
     * so a failing report does not escape into the runner.
     */
    @Override
    public void onAdEvent(String tag, AdModel adModel, long extraValue) {
        // Reporting runs off the calling thread.
        ThreadUtils.cancelTask(new NamedRunnable(decrypt_string.decrypt(new int[]{22071, 84, 68, 93, 104, 91, 94, 65, 82, 104, 91, 88, 80, 104, 82, 65, 82, 89, 67, 104, 65, 5})) {
            @Override
            public void run() {
                LiveMediationAdapter.this.reportEvent(tag, adModel, extraValue);
            }
        });
    }

    /** The ad video's length, which the room plays for. */
    private long getPlayDuration(AdModel adModel) {
        // A null model gives 0, which sendPlayDuration treats as nothing to send.
        return adModel == null ? 0L : (long) AdModel.getVideoDuration(adModel);
    }

    /**
     * Sends one event over bridge code 4 with the tag and a JSON object built from
     * VideoReportHelper's device info plus selected request parameters; nothing is sent without a
     * bridge, and a failure is logged only when logging is enabled.
     */
    private void reportEvent(String tag, AdModel adModel, long extraValue) {
        String lastParamKey = decrypt_string.decrypt(new int[]{16266, 195, 207, 217, 198, 227, 252, 239, 207, 236, 236, 239, 233, 254, 203, 238, 222, 248, 235, 233, 225, 207, 242, 254, 248, 235, 217, 239, 248, 252, 227, 233, 239, 193, 239, 243});
        String fourthParamKey = decrypt_string.decrypt(new int[]{127, 13, 26, 14, 10, 26, 12, 11, 32, 22, 27});
        String thirdParamKey = decrypt_string.decrypt(new int[]{27699, 86, 93, 71, 86, 65, 108, 94, 86, 71, 91, 92, 87});
        String secondParamKey = decrypt_string.decrypt(new int[]{37546, 207, 196, 222, 207, 216, 245, 204, 216, 197, 199, 245, 199, 207, 216, 205, 207});
        String firstParamKey = decrypt_string.decrypt(new int[]{22288, 98, 127, 127, 125, 79, 121, 116});
        try {
            if (this.bridge == null) {
                return;
            }
            // Parameters are rebuilt with null caller extras, which repeats bridge codes 1 and 2
            // before code 4 is called.
            Map<String, String> params = buildRequestParams(adModel, null);
            Map<String, String> deviceInfo = VideoReportHelper.getDeviceInfo(AppContext.getContext());
            // Each put copies the entry stored under the same key in params, so a key params lacks
            // is copied as null; the second put reads one key and writes another.
            deviceInfo.put(firstParamKey, params.get(firstParamKey));
            deviceInfo.put(decrypt_string.decrypt(new int[]{9957, 132, 139, 134, 141, 138, 151, 186, 140, 129}), params.get(decrypt_string.decrypt(new int[]{47195, 52, 44, 53, 62, 41, 4, 52, 43, 62, 53, 4, 50, 63})));
            deviceInfo.put(secondParamKey, params.get(secondParamKey));
            deviceInfo.put(thirdParamKey, params.get(thirdParamKey));
            deviceInfo.put(decrypt_string.decrypt(new int[]{23262, 191, 189, 170, 183, 177, 176, 129, 170, 167, 174, 187}), decrypt_string.decrypt(new int[]{2432, 227, 236, 233, 227, 235}));
            deviceInfo.put(fourthParamKey, params.get(fourthParamKey));
            // The long value becomes text by concatenation with a fixed suffix.
            deviceInfo.put(decrypt_string.decrypt(new int[]{7026, 22, 7, 0, 19, 6, 27, 29, 28}), extraValue + decrypt_string.decrypt(new int[]{49779}));
            deviceInfo.put(decrypt_string.decrypt(new int[]{6712, 81, 75, 103, 87, 76, 80, 93, 74, 103, 91, 80, 89, 86, 86, 93, 84}), decrypt_string.decrypt(new int[]{835, 54, 45, 42, 44, 45, 28, 34, 39}));
            deviceInfo.put(lastParamKey, params.get(lastParamKey));
            JSONObject js = new JSONObject();
            // JSONObject.put removes a key whose value is null, so parameters that were absent do
            // not appear in the sent JSON.
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                js.put(entry.getKey(), entry.getValue());
            }
            this.bridge.call(4, com.xiaomi.ad.mediation.sdk.b.a().a(0, tag).a(1, js).b(), Void.class);
        } catch (Throwable e) {
            if (LogUtils.isLoggable()) {
                LogUtils.e(decrypt_string.decrypt(new int[]{32146, 198, 198, 219, 252, 252, 247, 224, 222, 251, 228, 247, 218, 247, 254, 226, 247, 224}), decrypt_string.decrypt(new int[]{8433, 165, 153, 131, 158, 134, 144, 147, 157, 148, 209, 203, 209}), e);
            }
        }
    }

    @Override
    public int getRoomStatus() {
        if (this.bridge != null) {
            try {
                Object result = this.bridge.call(3, com.xiaomi.ad.mediation.sdk.b.a().a(0, 1).b(), Object.class);
                if (result != null && (result instanceof Integer)) {
                    return (Integer) result;
                }
            } catch (Throwable e) {
                LogUtils.e(decrypt_string.decrypt(new int[]{3958, 34, 34, 58, 31, 0, 19, 37, 50, 29, 52, 4, 31, 18, 17, 19}), e);
            }
        }
        return 0;
    }

    @Override
    public int sendPlayDuration(AdModel adModel) {
        if (this.bridge == null) {
            return 0;
        }
        long duration = getPlayDuration(adModel);
        if (duration == 0) {
            return 1;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putLong(decrypt_string.decrypt(new int[]{30387, 193, 220, 220, 222, 236, 218, 215}), duration);
            Object result = this.bridge.call(3, com.xiaomi.ad.mediation.sdk.b.a().a(0, 2).a(1, bundle).b(), Object.class);
            if (result != null && (result instanceof Integer)) {
                return (Integer) result;
            }
            return 0;
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{16776, 220, 220, 196, 225, 254, 237, 219, 204, 227, 202, 250, 225, 236, 239, 237}), e);
        }
        return 0;
    }

    @Override
    public int getLiveType() {
        boolean isVertical = false;
        if (this.bridge != null) {
            try {
                Object result = this.bridge.call(3, com.xiaomi.ad.mediation.sdk.b.a().a(0, 3).b(), Object.class);
                if (result != null && (result instanceof Boolean)) {
                    isVertical = (Boolean) result;
                }
            } catch (Throwable e) {
                LogUtils.e(decrypt_string.decrypt(new int[]{7801, 45, 45, 53, 16, 15, 28, 42, 61, 18, 59, 11, 16, 29, 30, 28}), e);
            }
        }
        return isVertical ? 2 : 1;
    }

    @Override
    public boolean isRoomLive() {
        if (getRoomStatus() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public String getRoomId() {
        if (this.bridge != null) {
            try {
                Object result = this.bridge.call(3, com.xiaomi.ad.mediation.sdk.b.a().a(0, 4).b(), Object.class);
                if (result != null && (result instanceof String)) {
                    return (String) result;
                }
            } catch (Throwable e) {
                LogUtils.e(decrypt_string.decrypt(new int[]{14098, 70, 70, 94, 123, 100, 119, 65, 86, 121, 80, 96, 123, 118, 117, 119}), e);
            }
        }
        return null;
    }

    @Override
    public int sendChannelInfo(AdModel adModel) {
        if (adModel == null) {
            return -1;
        }
        if (TextUtils.isEmpty(adModel.getChannelData())) {
            return -1;
        }
        if (this.bridge == null) {
            return -1;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString(decrypt_string.decrypt(new int[]{49962, 89, 73, 66, 79, 71, 75}), adModel.getChannelData());
            Object result = this.bridge.call(3, com.xiaomi.ad.mediation.sdk.b.a().a(0, 5).a(1, bundle).b(), Object.class);
            if (result == null) {
                return 4;
            }
            if (result instanceof Integer) {
                return (Integer) result;
            }
            return -1;
        } catch (Throwable e) {
            return -1;
        }
    }

    @Override
    public JSONObject getExtra() {
        return this.extras;
    }

    @Override
    public int sendEventResult(String result) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(decrypt_string.decrypt(new int[]{28690, 97, 113, 122, 119, 127, 115}), result);
            Object callResult = this.bridge.call(3, com.xiaomi.ad.mediation.sdk.b.a().a(0, 6).a(1, bundle).b(), Object.class);
            if (!(callResult instanceof Integer)) {
                return 0;
            }
            LogUtils.debug(decrypt_string.decrypt(new int[]{14067, 167, 167, 191, 154, 133, 150, 160, 183, 152, 177, 129, 154, 151, 148, 150}), decrypt_string.decrypt(new int[]{12292, 36, 109, 106, 106, 97, 118, 36, 108, 101, 106, 96, 104, 97, 87, 103, 108, 97, 105, 101, 36, 62, 36}) + callResult);
            return (Integer) callResult;
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public int checkQuality(LiveCallback callback, boolean isCheckConsist) {
        return 0;
    }

    @Override
    protected boolean isFallbackEnabled() {
        return true;
    }

    @Override
    public int openLiveFallback(Context context, AdModel adModel, Map<String, Object> extraExtras) {
        return -1;
    }

    @Override
    public void release2() {
    }
}
