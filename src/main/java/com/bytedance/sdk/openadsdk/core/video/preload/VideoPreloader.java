/*
 * Preloads ad videos and reports how each preload went. preload validates the config, takes the ad
 * model from the config's extras and runs requestVideo. For ad types 7 or 8 with the
 * RewardPageConfig switch on, requestVideo first calls an AdService and waits for its listener;
 * otherwise it goes straight on. The normal branches record a reqCode, code, message and cost into
 * the config's JSON through recordResult, then call startLoad, which hands the config to a shared,
 * lazily created loader (or to MediaCacheManager below Android M with player type 0). startLoad
 * forwards loader callbacks to the caller and mirrors them into start, error, play-duration or
 * cache reports.
 */
package com.bytedance.sdk.openadsdk.core.video.preload;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.vk.openvk.component.video.api.model.VideoPlayInfo;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.preload.IPreloader;
import com.bykv.vk.openvk.component.video.proxy2.MediaCacheManager;
import com.bykv.vk.openvk.component.video.preload.PreloadController;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.video.cache.preload.OuterVideoPreloader;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.bridge2.AbstractEventListener;
import com.bytedance.sdk.openadsdk.core.bridge2.AdService;
import com.bytedance.sdk.openadsdk.core.bridge2.EventWrapper;
import com.bytedance.sdk.openadsdk.core.bridge2.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.config.RewardPageConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.report.PreloadDurationReport;
import com.bytedance.sdk.openadsdk.report.EventReport;
import com.bytedance.sdk.openadsdk.report.ExtendedReport;
import com.bytedance.sdk.openadsdk.stats.report.ReportEnvelope;
import com.bytedance.sdk.openadsdk.report.UrlReport;
import com.bytedance.sdk.openadsdk.stats.counter.VideoReporter;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 视频预加载辅助类
 */
public class VideoPreloader {

    /**
     * Lazily created loader for player type 1. It is volatile so the double-checked locking in
     * obtainLoader publishes a fully built instance to other threads.
     */
    private static volatile IPreloader outerLoader;
    /**
     * Lazily created loader for every player type other than 1. It is shared by all preloads and
     * guarded the same way as outerLoader.
     */
    private static volatile IPreloader innerLoader;

    /**
     * Picks the loader by player type: 1 gets the OuterVideoPreloader, any other value gets the
     * PreloadController. Each loader is built at most once, under the class lock, and is reused
     * for every later call.
     */
    private static IPreloader obtainLoader(VideoSourceConfig sourceConf) {
        if (sourceConf.getPlayerType() == 1) {
            if (outerLoader == null) {
                synchronized (VideoPreloader.class) {
                    if (outerLoader == null) {
                        outerLoader = new OuterVideoPreloader();
                    }
                }
            }
            return outerLoader;
        }
        if (innerLoader == null) {
            synchronized (VideoPreloader.class) {
                if (innerLoader == null) {
                    innerLoader = new PreloadController();
                }
            }
        }
        return innerLoader;
    }

    /**
     * Ends a preload that will not run by reporting code -100 through onComplete rather than
     * onFailed. A play-duration report of 0 ms is sent only when an ad model exists and its ad
     * type is 3, 4, 7 or 8. The null-config path passes a null material, so it never reports.
     */
    private static void handleError(VideoSourceConfig config, IPreloader.LoadCallback callback, AdModel material) {
        if (callback != null) {
            callback.onComplete(config,-100);
        }
        if (material != null && (isErrorStatus(AppUtils.getAdType(material)) || isCompletedStatus(AppUtils.getAdType(material)))) {
            VideoPreloader.reportPlayDuration(config, material, 0);
        }
    }

    /**
     * 预加载视频
     */
    public static void preload(final VideoSourceConfig config, final IPreloader.LoadCallback callback) {

        // A null config cannot be loaded or reported on, so only the callback hears about it.
        if (config == null) {
            handleError(null, callback, null);
            return;
        }
        LogUtils.debug(decrypt_string.decrypt(new int[]{59981, 61, 36, 57, 44, 52, 44, 18, 40, 53, 57, 18, 61, 33, 56, 42, 36, 35}), decrypt_string.decrypt(new int[]{49718, 70, 68, 83, 90, 89, 87, 82, 96, 95, 82, 83, 89, 22}) + config.getWeight() + decrypt_string.decrypt(new int[]{57096, 40}) + config.isPreload());
        // The material is looked up once here and carried through every later step for the report
        // calls.
        final AdModel material = getMaterial(config);
        // A config with no positive weight that is not flagged for preload is dropped. For
        // example, weight 0 with isPreload false ends in handleError; weight 0 with isPreload true
        // still goes on.
        if (config.getWeight() <= 0 && !config.isPreload()) {
            handleError(config, callback, material);
            return;
        }
        // Runs requestVideo directly when the caller is not on the main thread. Otherwise the work
        // is wrapped in a NamedRunnable and passed to ThreadUtils.runOnMainThread.
        if (!ThreadUtils.isMainThread()) {
            requestVideo(config, callback, material);
        } else {
            ThreadUtils.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{28685, 110, 126, 103, 82, 123, 93, 127, 104, 97, 98, 108, 105})) {
                @Override
                public void run() {
                    requestVideo(config, callback, material);
                }
            });
        }
    }

    /**
     * Decides whether a service call precedes the load. Only ad types 7 or 8 with the switch on
     * reach AdService; every other combination goes to finishWithLoadStatus. Each successful path
     * ends in startLoad, either here or later from the listener. An exception thrown here is only
     * logged, so the callback is not invoked.
     */
    private static void requestVideo(final VideoSourceConfig config, final IPreloader.LoadCallback callback, final AdModel material) {
        try {
            // Wall-clock start used for the cost written by recordResult. For example, a listener
            // firing at 1250 ms after a start at 1000 ms records 250.
            final long startTime = System.currentTimeMillis();
            // Without a material the ad type stays 0, which is neither an error nor a completed
            // status, so the service branch is skipped.
            int adType = 0;
            if(material != null) {
                adType = AppUtils.getAdType(material);
            }
            boolean isServerSwitchOn = RewardPageConfig.isSwitchOn();
            if (isErrorStatus(adType) && isServerSwitchOn) {
                // The service path needs component 10003 to be registered. Without it the code
                // falls back to finishWithLoadStatus with code -6.
                if (AppContext.getComponent(10003) != null) {
                    AdService adService = AutoService.get(AdService.class);
                    if(adService != null && adService.isEnabled()) {
                        // Built before the listener so the same JSON is both sent with the call
                        // and passed to EventReporter alongside the result.
                        final JSONObject json = new PackageJsonUtils().getReportJson(config);

                        AbstractEventListener listener = new AbstractEventListener() {
                            @Override
                            public ValueSet onEventResult(int apiId, EventWrapper p0) {
                                // Reports the raw result first, then lets handleResponse record it
                                // and start the load. The return is therefore always the null
                                // produced by handleResponse.
                                EventReporter.getInstance().report(p0 == null ? null: p0.getResult(), json);
                                return handleResponse(apiId,p0,config,callback, startTime, material);
                            }
                        };

                        adService.call(decrypt_string.decrypt(new int[]{32509, 139, 148, 153, 152, 146, 162, 158, 156, 158, 149, 152}), json, listener);
                        // Returns without loading, because startLoad now runs from handleResponse
                        // once the listener fires.
                        return;
                    }

                    String msg = decrypt_string.decrypt(new int[]{11192, 214, 215, 204, 152, 209, 214, 209, 204});
                    // AdService is missing or disabled: the cost is recorded with code -8 and the
                    // load proceeds anyway.
                    recordResult(config, -1000, -8, msg, null, System.currentTimeMillis() - startTime);
                    startLoad(config, callback, material);
                    return;
                }
                String msg = decrypt_string.decrypt(new int[]{5461, 60, 38, 117, 38, 48, 39, 35, 60, 54, 48, 117, 51, 52, 57, 38, 48});
                LogUtils.debug(decrypt_string.decrypt(new int[]{9938, 162, 187, 166}), msg);
                finishWithLoadStatus(config, callback, material, startTime, isServerSwitchOn);
                return;
            }
            String msg = decrypt_string.decrypt(new int[]{39350, 223, 197, 150, 217, 194, 222, 211, 196, 150, 215, 210});
            LogUtils.debug(decrypt_string.decrypt(new int[]{9938, 162, 187, 166}), msg);
            finishWithLoadStatus(config, callback, material, startTime, isServerSwitchOn);
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{14712, 8, 17, 12, 88, 8, 10, 29, 28, 17, 27, 12, 88, 29, 10, 10, 23, 10, 66}) + e.getMessage());
        }

    }

    /**
     * Records a no-service outcome and loads. Code -9 means the switch was off; -6 means it was on
     * but the service path was not taken (a non-error ad type or a missing component). reqCode
     * -1000 marks that no server value exists.
     */
    private static void finishWithLoadStatus(VideoSourceConfig config, IPreloader.LoadCallback callback, AdModel material, long startTime, boolean isServerSwitchOn) {
        int code = -6;
        if (!isServerSwitchOn) {
            code = -9;
        }
        String msg = decrypt_string.decrypt(new int[]{42224, 146, 130, 153, 148, 151, 149, 208, 153, 131, 208, 158, 133, 156, 156});
        recordResult(config, -1000, code, msg, null, System.currentTimeMillis() - startTime);
        startLoad(config, callback, material);
    }

    /**
     * Turns the service result into one recordResult entry and then starts the load. Missing
     * pieces map to codes: null wrapper -2, null Result -3, null values -4. A success with data
     * takes reqCode (default -1) and code (default 200) from the data and caches the response. A
     * failure keeps code -5 and uses the error JSON as its message. Always returns null.
     */
    private static ValueSet handleResponse(int apiId, EventWrapper p0, VideoSourceConfig config, IPreloader.LoadCallback callback, long startTime, AdModel material) {
        try {
            if(p0 == null) {
                String msg = decrypt_string.decrypt(new int[]{11425, 211, 196, 210, 212, 205, 213, 236, 206, 197, 196, 205, 129, 200, 210, 129, 207, 212, 205, 205});
                recordResult(config, -1000, -2, msg, null, System.currentTimeMillis() - startTime);
                startLoad(config, callback, material);
                return null;
            }
            Result result = p0.getResult();
            if(result != null) {
                ValueSet valueSet = result.values();
                if(valueSet != null){
                    JSONObject data = valueSet.objectValue(2,JSONObject.class);
                    String requestId = valueSet.stringValue(5);
                    JSONObject configJson = valueSet.objectValue(3,JSONObject.class);
                    JSONObject error = valueSet.objectValue(4,JSONObject.class);

                    int reqCode = -1000;
                    // Stays -5 unless a successful result with data overwrites it. A successful
                    // result with null data therefore also records -5 with a null message.
                    int code = -5;
                    String message = null;
                    if (result.isSuccess() && data != null) {
                        LogUtils.info(decrypt_string.decrypt(new int[]{57909, 69, 92, 65, 21, 65, 84, 70, 94, 15}) + data + decrypt_string.decrypt(new int[]{61889, 225, 163, 180, 178, 168, 251}) + requestId);
                        reqCode = data.optInt(decrypt_string.decrypt(new int[]{22641, 1, 24, 5, 16, 8, 16, 46, 18, 16, 18, 25, 20, 46, 2, 24, 11, 20}), -1);
                        code = data.optInt(decrypt_string.decrypt(new int[]{65017, 137, 144, 141, 152, 128, 152, 166, 154, 150, 157, 156}), 200);
                        message = decrypt_string.decrypt(new int[]{35586, 113, 119, 97, 97, 103, 113, 113});
                        // Caches the server data with the codes just read, keyed to this config,
                        // so it can be reused by PackageJsonUtils.
                        PackageJsonUtils.cacheResponse(config, data, reqCode, code);
                    }

                    if(!result.isSuccess()) {
                        LogUtils.info(decrypt_string.decrypt(new int[]{30225, 97, 120, 101, 43}) + configJson + decrypt_string.decrypt(new int[]{22712, 152, 221, 202, 202, 215, 202, 130}) + error);

                        // Without an error object the message stays null, or keeps the success
                        // text if data was also read.
                        if(error != null) {
                            message = error.toString();
                        }
                    }
                    // Uses the configuration JSON from value slot 3 as the stored response, both
                    // on success and on failure.
                    recordResult(config, reqCode, code, message, configJson, System.currentTimeMillis() - startTime);
                    startLoad(config, callback, material);
                } else {
                    String msg = decrypt_string.decrypt(new int[]{37040, 198, 209, 220, 197, 213, 144, 217, 195, 144, 222, 197, 220, 220});
                    recordResult(config, -1000, -4, msg, null, System.currentTimeMillis() - startTime);
                    startLoad(config, callback, material);
                }
            } else {
                String msg = decrypt_string.decrypt(new int[]{60809, 251, 236, 250, 252, 229, 253, 169, 224, 250, 169, 231, 252, 229, 229});
                recordResult(config, -1000, -3, msg, null, System.currentTimeMillis() - startTime);
                startLoad(config, callback, material);
            }
        } catch (Exception e) {
            // An exception here is logged and skipped, so startLoad does not run from this path.
            LogUtils.info(decrypt_string.decrypt(new int[]{11515, 139, 146, 143, 193, 219, 158, 137, 137, 148, 137, 193}) + e.getMessage());
        }
        return null;
    }

    /**
     * Writes six fields into the JSON owned by the config, so the outcome travels with the config
     * to the later reports built from config.getJson(). The fourth field is 1 when SdkSettings is
     * enabled and 2 otherwise. Any exception during the writes is logged, and the config is left
     * with whatever was written before it.
     */
    private static void recordResult(VideoSourceConfig config, int reqCode, int code, String message, JSONObject response, long costTime) {

        JSONObject json = config.getJson();
        try {
            json.put(decrypt_string.decrypt(new int[]{5066, 186, 163, 190, 171, 179, 171, 149, 169, 171, 169, 162, 175, 149, 185, 163, 176, 175}), reqCode);
            json.put(decrypt_string.decrypt(new int[]{21430, 198, 223, 194, 215, 207, 215, 233, 213, 217, 210, 211}), code);
            json.put(decrypt_string.decrypt(new int[]{45914, 42, 51, 46, 59, 35, 59, 5, 55, 41, 61}), message);
            json.put(decrypt_string.decrypt(new int[]{29177, 156, 129, 141, 166, 137, 149, 140, 158, 144, 151, 166, 154, 150, 157, 156}), SdkSettings.getInstance().isEnabled() ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{9812, 36, 53, 55, 63, 53, 51, 49}), response);
            json.put(decrypt_string.decrypt(new int[]{43804, 110, 105, 114, 67, 104, 125, 111, 119, 67, 113, 117, 112, 112, 111}), costTime);
        } catch (Exception e) {
            LogUtils.info(decrypt_string.decrypt(new int[]{21656, 232, 241, 236, 162, 184, 249, 252, 252, 162}) + e.getMessage());
        }
    }

    /**
     * 获取物料
     */
    public static AdModel getMaterial(VideoSourceConfig config) {

        if (config == null) {
            return null;
        }

        // The ad model lives in the config's extras under a fixed key. Any value that is not an
        // AdModel, including a missing one, yields null.
        Object ad = config.getExtra(decrypt_string.decrypt(new int[]{28818, 255, 243, 230, 247, 224, 251, 243, 254, 205, 255, 247, 230, 243}));
        if (ad instanceof AdModel) {
            return (AdModel) ad;
        }

        return null;
    }

    private static void startLoad(final VideoSourceConfig config, final IPreloader.LoadCallback callback, final AdModel material) {

        // All three timeouts are forced to 6000 ms on the config before any loader sees it, so
        // these values replace whatever the caller set.
        config.setConnectTimeout(6000);
        config.setReadTimeout(6000);
        config.setWriteTimeout(6000);

        if(material != null) {
            // Trackable ads stop here: no loader is started and the caller's callback is not
            // invoked.
            if(VideoReportHelper.isTrackableAd(material)) {
                return;
            }
            // When the config's JSON int fallback is 400, only a cache event is reported and no
            // loader is started.
            if (config.getJsonIntFallback() == 400) {
                reportCacheEvent(config, material);
                return;
            }
            reportPreloadEvent(config, material);
        }

        // Uses a monotonic clock, unlike the wall-clock cost in requestVideo, so the reported
        // durations ignore system clock changes.
        final long startTime = SystemClock.elapsedRealtime();

        // Wraps the caller's callback so that each outcome is forwarded first and then reported
        // with the same config and material.
        IPreloader.LoadCallback loadCallback = new IPreloader.LoadCallback() {

            @Override
            public void onFailed(VideoSourceConfig loadedConfig, int code, String msg) {
                if (callback != null) {
                    callback.onFailed(loadedConfig, code, msg);
                }
                if (material != null) {
                    // 未缓存成功
                    long costTime = SystemClock.elapsedRealtime() - startTime;
                    reportFailureEvent(config, material, costTime, code, msg);
                }
                LogUtils.debug(decrypt_string.decrypt(new int[]{32005, 83, 108, 97, 96, 106, 85, 119, 96, 105, 106, 100, 97, 80, 113, 108, 105, 118}), decrypt_string.decrypt(new int[]{65236, 164, 189, 160, 244, 187, 186, 130, 189, 176, 177, 187, 132, 166, 177, 184, 187, 181, 176, 146, 181, 189, 184, 238, 244}), config.getPosterUrl());
            }

            @Override
            public void onComplete(VideoSourceConfig loadedConfig, int code) {

                if (callback != null) {
                    callback.onComplete(loadedConfig, code);
                }

                if (material != null) {
                    long costTime = SystemClock.elapsedRealtime() - startTime;
                    reportPlayDuration(config, material, costTime);
                }

                LogUtils.debug(decrypt_string.decrypt(new int[]{53168, 230, 217, 212, 213, 223, 224, 194, 213, 220, 223, 209, 212, 229, 196, 217, 220, 195}), decrypt_string.decrypt(new int[]{15263, 239, 246, 235, 191, 240, 241, 201, 246, 251, 250, 240, 207, 237, 250, 243, 240, 254, 251, 204, 234, 252, 252, 250, 236, 236, 165, 191}), config.getPosterUrl());
            }

            @Override
            public void onCached(VideoSourceConfig loadedConfig, int code) {

                if (callback != null) {
                    // A cache hit is forwarded as onComplete, so callers see no separate cached
                    // event; only the report differs.
                    callback.onComplete(loadedConfig, code);
                }

                if (material != null) {
                    reportCacheEvent(config, material);
                }

                LogUtils.debug(decrypt_string.decrypt(new int[]{3545, 143, 176, 189, 188, 182, 137, 171, 188, 181, 182, 184, 189, 140, 173, 176, 181, 170}), decrypt_string.decrypt(new int[]{38972, 76, 85, 72, 28, 95, 93, 82, 95, 89, 80, 6, 28}), config.getPosterUrl());
            }
        };

        try {
            // Below Android M with player type 0, the config is only submitted to
            // MediaCacheManager and loadCallback is never attached. The report methods skip this
            // case through isPreloadEnabled.
            if (config.getPlayerType() == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                MediaCacheManager.getInstance().submit(config);
            } else {
                obtainLoader(config).startPreload(AppContext.getContext(), config, loadCallback);
            }
        } catch (Exception e) {
            // A failure to start is surfaced as onFailed with code -1 and reported with the time
            // elapsed since startTime.
            if (callback != null) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{16782, 216, 231, 234, 235, 225, 222, 252, 235, 226, 225, 239, 234, 219, 250, 231, 226, 253}), decrypt_string.decrypt(new int[]{48238, 30, 7, 26, 78, 11, 22, 13, 11, 30, 26, 7, 1, 0, 78, 1, 0, 56, 7, 10, 11, 1, 62, 28, 11, 2, 1, 15, 10, 40, 15, 7, 2, 84, 78}), config.getPosterUrl());
                callback.onFailed(config, -1, e.getMessage());
            }
            if (material != null) {
                long costTime = SystemClock.elapsedRealtime() - startTime;
                reportFailureEvent(config, material, costTime, -1, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * False only for player type 0 below Android M, the MediaCacheManager path. All four report
     * methods return early in that case.
     */
    private static boolean isPreloadEnabled(VideoSourceConfig config) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || config.getPlayerType() != 0;
    }

    private static void reportPreloadEvent(VideoSourceConfig config, AdModel material) {

        if (!isPreloadEnabled(config)) return;

        // A preload-flagged config reports its preload time; any other config reports its weight.
        long dB = config.isPreload() ? config.getPreloadTime() : config.getWeight();

        String videoExtra = AppUtils.getExtraJson(material);

        JSONObject data = VideoReporter.buildReportParams(config, null, -1, config.getPlayerType(), material);

        EventReport reportBean = new EventReport(config.getResolvedUrl(), dB);
        reportBean.setPlayer(playInfo(config));

        VideoReporter.reportStart(new ReportEnvelope<>(material, videoExtra, data, reportBean));
    }

    /**
     * Reports a failed load with the elapsed time as start time and the loader's code as level. An
     * empty message is replaced by the same fixed string that fills the value.
     */
    private static void reportFailureEvent(VideoSourceConfig config, AdModel material, long costTime, int code, String msg) {
        if (!isPreloadEnabled(config)) return;

        String videoExtra = AppUtils.getExtraJson(material);

        JSONObject data = VideoReporter.buildReportParams(config, null, -1, config.getPlayerType(), material);

        ExtendedReport reportBean = new ExtendedReport();
        reportBean.setName(config.getResolvedUrl());
        reportBean.setCount(config.getWeight());
        reportBean.setStartTime(costTime);
        reportBean.setLevel(code);
        reportBean.setTag(TextUtils.isEmpty(msg) ? decrypt_string.decrypt(new int[]{56039}) : msg);
        reportBean.setValue(decrypt_string.decrypt(new int[]{56039}));
        reportBean.setPlayer(playInfo(config));

        VideoReporter.reportError(new ReportEnvelope<>(material, videoExtra, data, reportBean));
    }

    /**
     * Reports a finished load with its duration. This method is also reached from handleError with
     * a cost of 0.
     */
    public static void reportPlayDuration(VideoSourceConfig config, AdModel material, long costTime) {
        if (!isPreloadEnabled(config)) return;

        String videoExtra = AppUtils.getExtraJson(material);

        JSONObject data = VideoReporter.buildReportParams(config, null, -1, config.getPlayerType(), material);

        PreloadDurationReport reportBean = new PreloadDurationReport();
        reportBean.setName(config.getResolvedUrl());
        reportBean.setCount(config.getWeight());
        reportBean.setStartTime(costTime);
        reportBean.setPlayer(playInfo(config));
        // The end time carries a flag: 1 when the config's retry count is exactly 1, otherwise 0.
        if (config.getRetryCount() == 1) {
            reportBean.setEndTime(1L);
        } else {
            reportBean.setEndTime(0L);
        }

        LogUtils.debug(decrypt_string.decrypt(new int[]{54327, 71, 94, 67}), decrypt_string.decrypt(new int[]{16594, 190, 189, 177, 179, 190, 141, 177, 179, 177, 186, 183, 232}) + costTime);

        VideoReporter.reportPlay(new ReportEnvelope<>(material, videoExtra, data, reportBean));
    }

    /**
     * Reports a cached video with its URL and weight. It is used both for loader cache hits and
     * for the 400 fallback in startLoad.
     */
    private static void reportCacheEvent(VideoSourceConfig config, AdModel material) {
        if (!isPreloadEnabled(config)) return;

        String videoExtra = AppUtils.getExtraJson(material);

        JSONObject data = VideoReporter.buildReportParams(config, null, -1, config.getPlayerType(), material);

        UrlReport reportBean = new UrlReport(config.getResolvedUrl(), config.getWeight());
        reportBean.setPlayer(playInfo(config));

        VideoReporter.reportComplete(new ReportEnvelope<>(material, videoExtra, data, reportBean));
    }

    /** What the report says about the player: its type, the config's source type and JSON. */
    private static VideoPlayInfo playInfo(VideoSourceConfig config) {
        return new VideoPlayInfo(config.getPlayerType(), config.getScope(), 0, config.getJson());
    }

    /**
     * Applied to AppUtils.getAdType in handleError; ad types 3 and 4 qualify for the 0 ms duration
     * report.
     */
    private static boolean isCompletedStatus(int status) {
        return status == 3 || status == 4;
    }

    /**
     * Ad types 7 and 8 select the AdService path in requestVideo and also qualify for the 0 ms
     * report in handleError.
     */
    private static boolean isErrorStatus(int status) {
        return status == 8 || status == 7;
    }
}
