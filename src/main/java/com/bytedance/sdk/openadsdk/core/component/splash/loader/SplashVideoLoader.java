/*
 * Prepares the video material for a splash ad as one step of the splash flow. It first validates
 * the video model, its URL and a cache key. If the proxy cache already holds the video, it
 * succeeds at once with videoCached true and reports a cache hit. It fails when the slot is
 * enabled and the network is inactive. Ads with a max retry of 3 succeed without any download and
 * carry the video URL. Any other ad is preloaded through VideoPreloadHelper, and the outcome is
 * reported when the preload finishes. Every failure uses code 2 on one shared SplashAdInfo flagged
 * as video.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.listener.PreloadListener;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.config.PlaybackConfig;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.utils.Base64Utils;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.callback.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.model.SplashLoadResult;
import com.bytedance.sdk.openadsdk.core.component.splash.flow.step.SplashLoader;
import com.bytedance.sdk.openadsdk.core.log.RemoteLogger;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.video.preload.VideoPreloadHelper;
import com.common.decrypt_string;

/**
 * Ad video resource requesting operation
 */
public class SplashVideoLoader implements SplashLoader {

    @Override
    public void load(SplashInfo splashInfo, SplashResultCallback<SplashLoadResult, SplashAdInfo> callback) {
        loadVideo(splashInfo, callback);
    }

    /**
     * Failure object reused by every load on this instance; its flags are reset from the
     * SplashInfo at the start of each load.
     */
    private SplashAdInfo response = new SplashAdInfo();

    private void loadVideo(final SplashInfo splashInfo, SplashResultCallback<SplashLoadResult, SplashAdInfo> callback) {
        if (splashInfo == null || callback == null) return;
        response.setFromCache(splashInfo.isFromCache());
        response.setMaterial(splashInfo.getAdModel());
        // The slot id is read as an int here; its string form is what isSlotEnabled checks below.
        int splashType = splashInfo.getSlotId();

        VideoModel videoModel = splashInfo.getVideoModel();
        // Set before any check so that every failure from this loader is flagged as video.
        response.setVideo(true);
        if (videoModel == null) {
            response.setErrorCode(2);
            response.setErrorMessage(decrypt_string.decrypt(new int[]{49015, 25, 24, 87, 1, 30, 19, 18, 24, 87, 30, 25, 17, 24}));
            callback.onFailure(response);
            return;
        }

        String videoUrl = videoModel.getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            response.setErrorCode(2);
            response.setErrorMessage(decrypt_string.decrypt(new int[]{34826, 100, 101, 42, 124, 99, 110, 111, 101, 42, 127, 120, 102}));
            callback.onFailure(response);
            return;
        }

        String videoKey = videoModel.getCacheKey();
        // The cache key falls back to a file name that Base64Utils derives from the URL. For
        // example, a null key with a non-empty URL means toFileName(url) is what gets tested, so
        // failure needs both to be empty.
        if (TextUtils.isEmpty(TextUtils.isEmpty(videoKey) ? Base64Utils.toFileName(videoUrl) : videoKey)) {
            response.setErrorCode(2);
            response.setErrorMessage(decrypt_string.decrypt(new int[]{24603, 117, 116, 59, 109, 114, 127, 126, 116, 59, 120, 122, 115, 120, 126, 59, 125, 114, 119, 126, 117, 122, 118, 126}));
            callback.onFailure(response);
            return;
        }
        RemoteLogger.debug(decrypt_string.decrypt(new int[]{1443, 240, 211, 207, 194, 208, 203, 252, 229, 214, 207, 207, 239, 202, 205, 200}), decrypt_string.decrypt(new int[] { 46778, 123930, 80327, 81788, 77355, 117658, 119274 }));

        AdModel adModel = splashInfo.getAdModel();
        // A null ad model ends the load with no callback at all.
        if (adModel == null) return;
        boolean isWifi = splashInfo.isWifi();
        videoModel.setPlayState(1);
        // 300 << 10 is 307200 bytes, or 300 KiB, applied only when the model has no preload size.
        if (videoModel.getPreloadSize() == 0) videoModel.setPreloadSize(300 << 10);
        VideoSourceConfig config;
        // The request is built with type 2 on Wi-Fi and type 3 otherwise.
        if (isWifi) config = VideoInfo.createRequest(2, adModel);
        else config = VideoInfo.createRequest(3, adModel);
        config.putExtra(decrypt_string.decrypt(new int[]{39141, 136, 132, 145, 128, 151, 140, 132, 137, 186, 136, 128, 145, 132}), adModel);
        // Start point for timing the cache lookup; the elapsed milliseconds go into the cache-hit
        // report.
        long startAt = SystemClock.elapsedRealtime();
        if (CacheDirManager.getProxy(adModel.getProxyType()).isCached(config)) {
            SplashLoadResult loadResult = new SplashLoadResult(splashInfo.getAdModel(), splashInfo.isFromCache());
            loadResult.setVideo(true);
            loadResult.setVideoCached(true);
            loadResult.setLoadStart(splashInfo.getLoadStart());
            loadResult.setLoadEnd(splashInfo.getLoadEnd());
            callback.onSuccess(loadResult);
            // The retry count is set to 1 after success is delivered and before the cache hit is
            // reported with the elapsed time.
            config.setRetryCount(1);
            VideoPreloadHelper.reportCacheHit(config, adModel, SystemClock.elapsedRealtime() - startAt);
            return;
        }
        // Because cached videos have already returned above, this offline check only blocks
        // uncached videos, and only for enabled slots.
        if (AppContext.getInstance().isSlotEnabled(String.valueOf(splashType)) && !DeviceUtils.isNetworkActive(AppContext.getContext())) {
            response.setErrorCode(2);
            response.setErrorMessage(decrypt_string.decrypt(new int[]{59276, 226, 233, 248, 251, 227, 254, 231, 172, 233, 254, 254, 227, 254}));
            callback.onFailure(response);
            return;
        }
        // A max retry of 3 skips the download and hands the consumer the video URL, with
        // videoCached false.
        boolean retryVideo = true && splashInfo.getAdModel() != null && splashInfo.getAdModel().getMaxRetry() == 3;
        if (retryVideo) {
            SplashLoadResult loadResult = new SplashLoadResult(splashInfo.getAdModel(), splashInfo.isFromCache());
            loadResult.setVideo(true);
            loadResult.setVideoCached(false);
            loadResult.setLoadStart(splashInfo.getLoadStart());
            loadResult.setLoadEnd(splashInfo.getLoadEnd());
            loadResult.setVideoUrl(VideoInfo.getVideoUrl(splashInfo.getAdModel()));
            callback.onSuccess(loadResult);
            return;
        }

        // Called just before preloading starts, and only on the path that downloads.
        PlaybackConfig.fireCallback();
        preloadVideo(config, splashInfo, splashInfo.getAdModel(), callback);
    }

    /**
     * Returns without a callback when any argument is null or when VideoInfo.getOrCreateModel
     * yields no model for the ad.
     */
    private void preloadVideo(VideoSourceConfig config, final SplashInfo splashInfo, final AdModel adModel, final SplashResultCallback<SplashLoadResult, SplashAdInfo> callback) {
        if (adModel == null || callback == null || splashInfo == null || config == null) return;
        if (VideoInfo.getOrCreateModel(adModel) == null) return;
        VideoPreloadHelper.preload(config, new PreloadListener() {
            @Override
            public void onPreloadSuccess(VideoSourceConfig config, int state) {
                if (callback != null) {
                    SplashLoadResult loadResult = new SplashLoadResult(splashInfo.getAdModel(), splashInfo.isFromCache());
                    loadResult.setVideo(true);
                    loadResult.setVideoCached(false);
                    // The cast gives the null argument the static type DownloadResponse; no
                    // download response is attached to preloaded results.
                    loadResult.setDownloadResponse((DownloadResponse) null);
                    loadResult.setLoadStart(splashInfo.getLoadStart());
                    loadResult.setLoadEnd(splashInfo.getLoadEnd());
                    callback.onSuccess(loadResult);
                }
            }

            @Override
            public void onPreloadFailed(VideoSourceConfig config, int errCode, String errMsg) {
                if (callback != null) {
                    // The preloader's errCode and errMsg are not copied; every preload failure
                    // reports code 2 with this loader's own message.
                    response.setErrorCode(2);
                    response.setErrorMessage(decrypt_string.decrypt(new int[]{52330, 26, 24, 15, 6, 5, 11, 14, 74, 28, 3, 14, 15, 5, 74, 12, 11, 3, 6}));
                    callback.onFailure(response);
                }
            }
        });
    }
}
