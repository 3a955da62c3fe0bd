/*
 * Builds a JSON report about a video ad and keeps per-response JSON objects that playback
 * callbacks update. cacheResponse stores response objects in a shared static map keyed by a
 * positive numeric field. saveVideoProgress and markVideoPlayed later look them up by the ad event
 * code and write into them in place, but only when the object's stored URL field contains the
 * video URL. getReportJson delegates to buildReportJson, which merges event counts, time, ad,
 * device and remote-config sections with the cached object whose key equals the ad's numeric code.
 * The remote-config result sits in instance fields that an asynchronous listener overwrites.
 */
package com.bytedance.sdk.openadsdk.core.bridge2;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkRuntime;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.preload.VideoPreloader;
import com.bytedance.sdk.openadsdk.stats.counter.EventCounter;
import com.common.decrypt_string;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PackageJsonUtils {
    /**
     * Shared by all instances and threads; filled only by cacheResponse and read through
     * getCachedResponse, so entries stay until replaced under the same key.
     */
    private static final ConcurrentHashMap<String, JSONObject> responseCache = new ConcurrentHashMap<>();
    /**
     * Per-process sequence that buildRequestId increments atomically, so two ids built in the same
     * millisecond still differ in the count part.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Written by the listener in requestRemoteConfig on a matching successful result, or set to an
     * empty object when no AdService exists; null until one of these happens.
     */
    private JSONObject remoteJson;
    private JSONObject failJson;

    /**
     * Joins print, the SDK id, the next counter value, source and the current time with the same
     * separator. For example, print 12 on the third call gives "12", sep, id, sep, "3", sep,
     * source, sep, millis.
     */
    private static String buildRequestId(int print, String source) {
        int count = requestCounter.incrementAndGet();

        return (
                print
                        + decrypt_string.decrypt(new int[]{43240, 197})
                        + SdkInfo.getId()
                        + decrypt_string.decrypt(new int[]{43240, 197})
                        + count
                        + decrypt_string.decrypt(new int[]{43240, 197})
                        + source
                        + decrypt_string.decrypt(new int[]{43240, 197}) + System.currentTimeMillis()
        );
    }

    private static JSONObject getCachedResponse(String key) {
        // ConcurrentHashMap.get throws on a null key, so null and empty keys are turned away here.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return responseCache.get(key);
    }

    /**
     * Requires that cacheResponse already stored an object under the ad event's code; otherwise
     * nothing changes.
     */
    public static void saveVideoProgress(int progress, long endTime, AdModel adModel, VideoSourceConfig config) {
        if (adModel == null || config == null) {
            return;
        }
        AdEvent adEvent = adModel.getAdEvent();
        if (adEvent == null) {
            return;
        }
        String eventCode = adEvent.getCode();
        try {
            JSONObject mJSONObject = getCachedResponse(eventCode);
            if (mJSONObject == null) {
                return;
            }
            String posterUrl = config.getUrl();
            String printUrlKey = decrypt_string.decrypt(new int[]{7184, 100, 98, 113, 115, 117, 79, 121, 116});
            String printUrl = mJSONObject.optString(printUrlKey);
            // The URL check keeps progress from one video out of the cached response of another ad
            // that shares the event code.
            if (TextUtils.isEmpty(printUrl) || !printUrl.contains(posterUrl)) {
                return;
            }
            LogUtils.log(decrypt_string.decrypt(new int[]{7490, 50, 43, 54, 29, 50, 46, 35, 59}), progress + decrypt_string.decrypt(new int[]{20181, 245}) + endTime);
            final String progressKey = decrypt_string.decrypt(new int[]{12829, 109, 113, 124, 100, 66, 105, 100, 109, 120});
            // Writes into the cached object itself, so later reads from responseCache, including
            // the one in buildReportJson, see these values.
            mJSONObject.put(progressKey, progress);
            final String endTimeKey = decrypt_string.decrypt(new int[]{55954, 241, 243, 241, 250, 247, 205, 225, 251, 232, 247});
            mJSONObject.put(endTimeKey, endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup and URL match as saveVideoProgress, but records an end time and sets a played
     * flag to 1 instead of progress.
     */
    public static void markVideoPlayed(long endTime, AdModel adModel, VideoSourceConfig config) {
        if (adModel == null || config == null) {
            return;
        }
        AdEvent adEvent = adModel.getAdEvent();
        if (adEvent == null) {
            return;
        }
        String eventCode = adEvent.getCode();
        try {
            JSONObject mJSONObject = getCachedResponse(eventCode);
            if (mJSONObject == null) {
                return;
            }
            String printUrlKey = decrypt_string.decrypt(new int[]{59057, 197, 195, 208, 210, 212, 238, 216, 213});
            String printUrl = mJSONObject.optString(printUrlKey);
            if (TextUtils.isEmpty(printUrl)) {
                return;
            }
            if (!printUrl.contains(config.getUrl())) {
                return;
            }
            String endTimeKey = decrypt_string.decrypt(new int[]{8843, 251, 231, 234, 242, 212, 239, 254, 249, 234, 255, 226, 228, 229});
            mJSONObject.put(endTimeKey, endTime);
            String playedFlagKey = decrypt_string.decrypt(new int[]{52051, 35, 58, 39, 50, 42, 50, 12, 62, 54, 54, 39, 12, 48, 50, 48, 59, 54});
            mJSONObject.put(playedFlagKey, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any exception the catch returns the partly filled report, keeping whatever fields were
     * put before the failure.
     */
    private JSONObject buildReportJson(VideoSourceConfig config) {
        final String adInfoIntKey = decrypt_string.decrypt(new int[]{52755, 114, 119, 76, 96, 127, 124, 103, 76, 103, 106, 99, 118});
        final String timeInfoLongKey = decrypt_string.decrypt(new int[]{37663, 108, 123, 116, 64, 121, 120, 64, 107, 118, 114, 122});
        final String timeInfoStringKey = decrypt_string.decrypt(new int[]{36072, 137, 139, 139, 141, 155, 155});
        final String timeInfoIntKey = decrypt_string.decrypt(new int[]{15099, 147, 148, 142, 137});

        JSONObject report = new JSONObject();
        try {
            AdModel mAdModel = VideoPreloader.getMaterial(config);
            // Without preloaded material for this config, an empty object is returned and no
            // section is built.
            if (mAdModel == null) {
                return report;
            }
            String printCodeKey = decrypt_string.decrypt(new int[]{25789});
            String printText = AppUtils.getStringOr(mAdModel, printCodeKey);
            int printCode = 0;
            if (!TextUtils.isEmpty(printText)) {
                // A non-numeric text throws NumberFormatException, which the Throwable catch
                // absorbs, leaving only the fields put so far, here none.
                printCode = Integer.parseInt(printText);
            }
            int adType = AppUtils.getAdType(mAdModel);
            JSONObject countReport = EventCounter.snapshot();
            String countReportKey = decrypt_string.decrypt(new int[]{10583, 33, 62, 51, 50, 56, 8, 52, 56, 34, 57, 35});
            report.put(countReportKey, countReport);
            JSONObject timeInfo = buildTimeInfo();
            String timeInfoKey = decrypt_string.decrypt(new int[]{31827, 55, 54, 37, 58, 48, 54});
            report.put(timeInfoKey, timeInfo);
            JSONObject videoInfo = buildAdInfo(config, printCode, adType);
            String videoInfoKey = decrypt_string.decrypt(new int[]{26632, 107, 125, 122, 122, 109, 102, 124, 87, 126, 97, 108, 109, 103});
            report.put(videoInfoKey, videoInfo);
            // The lookup uses the same decimal form that cacheResponse keys by: code "12" finds
            // data cached with response code 12. Code 0 never matches, since only positive codes
            // are stored, and org.json put with a null value leaves the key absent.
            JSONObject playInfo = getCachedResponse(String.valueOf(printCode));
            String playInfoKey = decrypt_string.decrypt(new int[]{64235, 155, 153, 142, 143, 130, 136, 159, 180, 158, 152, 142});
            report.put(playInfoKey, playInfo);
            JSONObject deviceInfo = buildDeviceInfo();
            String deviceInfoKey = decrypt_string.decrypt(new int[]{24401, 50, 34, 59, 14, 33, 61, 36, 54, 56, 63});
            report.put(deviceInfoKey, deviceInfo);
            String remoteConfigKey = decrypt_string.decrypt(new int[]{59728, 38, 57, 52, 53, 63, 15, 51, 49, 51, 56, 53});
            // The returned object may predate this call, because the request answers through a
            // listener.
            JSONObject remoteConfig = requestRemoteConfig(remoteConfigKey);
            String remoteConfigResultKey = decrypt_string.decrypt(new int[]{30108, 236, 253, 255, 247, 253, 251, 249});
            report.put(remoteConfigResultKey, remoteConfig);

            // Copies selected nested values to the top level; optInt, optString and optLong yield
            // 0 or "" when the nested field is missing.
            report.put(timeInfoIntKey, timeInfo.optInt(timeInfoIntKey));
            final String videoIdKey = decrypt_string.decrypt(new int[]{27359, 169, 182, 187, 186, 176, 128, 172, 182, 165, 186});
            report.put(videoIdKey, config.getVideoId());
            final String printCodeReportKey = decrypt_string.decrypt(new int[]{36291, 177, 170, 183});
            report.put(printCodeReportKey, printCode);
            final String titleKey = decrypt_string.decrypt(new int[]{8271, 63, 61, 42, 35, 32, 46, 43, 16, 60, 38, 53, 42});
            report.put(titleKey, config.getTitle());

            report.put(timeInfoStringKey, timeInfo.optString(timeInfoStringKey));
            report.put(timeInfoLongKey, timeInfo.optLong(timeInfoLongKey));
            report.put(adInfoIntKey, videoInfo.optInt(adInfoIntKey));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return report;
    }

    private JSONObject requestRemoteConfig(String key) {
        AdService adService = AutoService.getService(AdService.class);
        if (adService != null) {
            adService.request(key, new AbstractEventListener() {
                @Override
                protected ValueSet onRawResult(int funType, Result result) {
                    if (result == null) {
                        return null;
                    }
                    ValueSet valueSet = result.values();
                    boolean isSuccess = result.isSuccess();
                    if (valueSet != null) {
                        String eventKey = valueSet.stringValue(5);
                        // Results are applied only when their string at index 5 equals the
                        // requested key, so answers for other requests leave both fields alone.
                        if (TextUtils.equals(key, eventKey)) {
                            if (isSuccess) {
                                remoteJson = valueSet.objectValue(3, JSONObject.class);
                                LogUtils.logValues(decrypt_string.decrypt(new int[]{22031, 127, 102, 123, 80, 127, 110, 108, 100}), new Object[]{remoteJson});
                            } else {
                                // Failure stores index 4 into failJson and keeps the earlier
                                // remoteJson.
                                failJson = valueSet.objectValue(4, JSONObject.class);
                            }
                        }
                    }
                    return super.onRawResult(funType, result);
                }
            });
        } else {
            // With no service registered, the caller gets an empty object instead of null.
            remoteJson = new JSONObject();
        }
        // Returns the last stored result; the listener updates it when the service answers.
        return remoteJson;
    }

    private JSONObject buildTimeInfo() {
        JSONObject dataJson = new JSONObject();
        try {
            String statusKey = decrypt_string.decrypt(new int[]{906, 235, 233, 233, 239, 249, 249});
            dataJson.put(statusKey, DeviceUtils.getDeviceState(AppContext.getContext()));

            String currentHourKey = decrypt_string.decrypt(new int[]{52841, 1, 6, 28, 27});
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            dataJson.put(currentHourKey, currentHour);
            // Elapsed time since ActivityTracker.sessionStartTime; start 1000 and now 4500 give
            // 3500.
            long splashDuration = System.currentTimeMillis() - ActivityTracker.sessionStartTime;
            // A zero or negative gap means the start time is unset or ahead of the clock, so the
            // field is omitted while the state and hour stay.
            if (splashDuration <= 0) {
                return dataJson;
            }
            final String splashDurationKey = decrypt_string.decrypt(new int[]{12866, 49, 38, 41, 29, 36, 37, 29, 54, 43, 47, 39});
            dataJson.put(splashDurationKey, splashDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    private JSONObject buildAdInfo(VideoSourceConfig videoSourceConfig, int printCode, int adType) {
        JSONObject dataJson = new JSONObject();
        try {
            final String videoIdKey = decrypt_string.decrypt(new int[]{42272, 86, 73, 68, 69, 79, 127, 83, 73, 90, 69});
            dataJson.put(videoIdKey, videoSourceConfig.getVideoId());

            final String titleKey = decrypt_string.decrypt(new int[]{12078, 94, 92, 75, 66, 65, 79, 74, 113, 93, 71, 84, 75});
            dataJson.put(titleKey, videoSourceConfig.getTitle());

            final String descriptionKey = decrypt_string.decrypt(new int[]{10031, 89, 70, 75, 74, 64, 112, 75, 90, 93, 78, 91, 70, 64, 65});
            // If getDetail returns null the exception ends the try, so the ad type, code, scope,
            // creative id and request id are missing from the result.
            dataJson.put(descriptionKey, videoSourceConfig.getDetail().getDescription());

            final String adTypeKey = decrypt_string.decrypt(new int[]{2157, 12, 9, 50, 30, 1, 2, 25, 50, 25, 20, 29, 8});
            dataJson.put(adTypeKey, adType);

            final String printCodeKey = decrypt_string.decrypt(new int[]{4803, 177, 170, 183});
            dataJson.put(printCodeKey, printCode);

            final String scopeKey = decrypt_string.decrypt(new int[]{15417, 79, 80, 93, 92, 86, 102, 76, 75, 85});
            dataJson.put(scopeKey, videoSourceConfig.getScope());

            final String creativeIdKey = decrypt_string.decrypt(new int[]{37723, 43, 41, 62, 55, 52, 58, 63, 4, 58, 55, 55});
            dataJson.put(creativeIdKey, videoSourceConfig.getCreativeId());

            final String requestIdKey = decrypt_string.decrypt(new int[]{62681, 173, 171, 184, 186, 188, 134, 176, 189});
            // Each call draws a new counter value, so every report carries a distinct request id.
            dataJson.put(requestIdKey, buildRequestId(printCode, videoSourceConfig.getUrl()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    /**
     * Only data whose numeric field is positive is kept; a repeated code replaces the earlier
     * object.
     */
    public static void cacheResponse(VideoSourceConfig config, JSONObject data, int errorCount, int isPlayed) {
        if (config == null || data == null) {
            return;
        }
        int responseCode = data.optInt(decrypt_string.decrypt(new int[]{19176, 154, 129, 156}), 0);
        if (responseCode > 0) {
            responseCache.put(String.valueOf(responseCode), data);
        }
    }

    private JSONObject buildDeviceInfo() {
        JSONObject dataJson = new JSONObject();

        try {
            String sdkNameKey = decrypt_string.decrypt(new int[]{54578, 81, 93, 64, 87, 109, 83, 66, 91, 109, 81, 93, 86, 87});
            dataJson.put(sdkNameKey, SdkConstants.sdkName);
            final String versionCodeKey = decrypt_string.decrypt(new int[]{27041, 194, 206, 211, 196, 254, 209, 205, 212, 198, 200, 207, 254, 194, 206, 197, 196});
            // Fixed integer written as is, not read from SdkInfo.
            dataJson.put(versionCodeKey, 6430);
            final String sdkTypeKey = decrypt_string.decrypt(new int[]{60000, 5, 24, 20, 63, 1, 16, 9, 63, 3, 15, 4, 5});
            dataJson.put(sdkTypeKey, SdkConstants.sdkType);

            final String runtimeInfoKey = decrypt_string.decrypt(new int[]{12626, 55, 42, 38, 13, 34, 62, 39, 53, 59, 60, 13, 49, 61, 54, 55});
            dataJson.put(runtimeInfoKey, SdkRuntime.getInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    /**
     * Public entry point; every call rebuilds the report and issues a new remote-config request.
     */
    public JSONObject getReportJson(VideoSourceConfig config) {
        return buildReportJson(config);
    }
}
