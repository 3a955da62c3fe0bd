/*
 * Downloads an ad's video into a cache file and reports the outcome, with elapsed time, as a
 * tracking event. preload records a start time in startTimes, resolves the remote URL and local
 * file, and enqueues a file download. Each completion path calls the optional callback and then
 * reportResult, which removes the start time to compute the duration. Trackable ads are skipped
 * entirely, with no callback and no report.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.FileCacheLoader;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoPreloader {

    /**
     * Start times keyed by ad, taken from elapsedRealtime so wall-clock changes do not skew
     * durations. The map is synchronized because preload adds entries and the download callbacks
     * remove them.
     */
    private static final Map<AdModel, Long> startTimes = Collections.synchronizedMap(new HashMap<>());

    /**
     * Result hook for preload; every call site passes null as data, so only the success flag
     * carries information.
     */
    public interface PreloadCallback<T> {
        void onResult(boolean success, T data);
    }

    /**
     * The callback may be null. Every path after the trackable check reports exactly once: status
     * -1 for an empty URL, -2 for an IOException, and the response code otherwise.
     */
    public static void preload(boolean isPrimary, AdModel ad, PreloadCallback<Object> callback) {
        if (VideoReportHelper.isTrackableAd(ad)) return;

        // Recorded before the URL check, so even the empty-URL failure reports a duration.
        startTimes.put(ad, SystemClock.elapsedRealtime());

        String remoteUrl = VideoInfo.getVideoUrl(ad);
        if (TextUtils.isEmpty(remoteUrl)) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            reportResult(isPrimary, false, ad, -1, decrypt_string.decrypt(new int[]{
                    51924, 244, 185, 177, 160, 181, 244, 233, 233, 244, 186, 161, 184, 184, 244, 187, 166, 
                    244, 185, 177, 160, 181, 250, 179, 177, 160, 130, 189, 176, 177, 187, 252, 253, 244, 
                    233, 233, 244, 186, 161, 184, 184, 244
            }));
            return;
        }

        String videoPath = VideoInfo.getVideoPath(ad);
        int cacheType = ad.getCacheDirType();
        // The loader takes the directory and the file name separately, so the path is split with
        // getParent and getName.
        File cacheFile = getCacheFile(videoPath, cacheType);

        FileCacheLoader loader = DownloadRepository.getInstance().getDownloader().newFileLoader();
        loader.setUrl(remoteUrl);
        loader.setPaths(cacheFile.getParent(), cacheFile.getName());

        loader.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                String tag = decrypt_string.decrypt(new int[]{
                        16403, 94, 118, 103, 114, 65, 118, 96, 124, 102, 97, 
                        112, 118, 80, 114, 112, 123, 118, 94, 114, 125, 114, 116, 118, 97
                });
                // Success needs all three: a successful response, a non-null file, and that file
                // existing on disk. Anything else counts as a failure and reports the response's
                // code and message.
                if (!response.isSuccess() || response.getFile() == null || !response.getFile().exists()) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                    LogUtils.e(tag, decrypt_string.decrypt(new int[]{
                            44413, 18, 19, 47, 24, 14, 13, 18, 19, 14, 24, 71, 
                            93, 47, 24, 10, 28, 15, 25, 59, 8, 17, 17, 43, 
                            20, 25, 24, 18, 93, 13, 15, 24, 17, 18, 28, 25, 
                            93, 27, 28, 20, 17, 93
                    }));
                    reportResult(isPrimary, false, ad, response.getCode(), response.getMessage());
                } else {
                    if (callback != null) {
                        callback.onResult(true, null);
                    }
                    LogUtils.e(tag, decrypt_string.decrypt(new int[]{
                            11315, 92, 93, 97, 86, 64, 67, 92, 93, 64, 86, 9, 
                            19, 97, 86, 68, 82, 65, 87, 117, 70, 95, 95, 101, 
                            90, 87, 86, 92, 19, 67, 65, 86, 95, 92, 82, 87, 
                            19, 64, 70, 80, 80, 86, 64, 64, 19
                    }));
                    reportResult(isPrimary, true, ad, response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
                LogUtils.e(decrypt_string.decrypt(new int[]{
                        14178, 47, 7, 22, 3, 48, 7, 17, 13, 23, 16, 1, 
                        7, 33, 3, 1, 10, 7, 47, 3, 12, 3, 5, 7, 16
                }), decrypt_string.decrypt(new int[]{
                        37833, 166, 167, 143, 168, 160, 165, 188, 187, 172, 243, 233,
                        155, 172, 190, 168, 187, 173, 143, 188, 165, 165, 159, 160,
                        173, 172, 166, 233, 185, 187, 172, 165, 166, 168, 173, 233,
                        175, 168, 160, 165, 233
                }));
                reportResult(isPrimary, false, ad, -2, e.getMessage());
            }
        });
    }

    /**
     * Builds the tracking map and sends it under an event name picked by isPrimary, with a label
     * picked by success.
     */
    private static void reportResult(boolean isPrimary, boolean success, AdModel ad, long status, String msg) {
        Long start = startTimes.remove(ad);
        // A missing start time, such as on a second report for the same ad, gives a duration of 0.
        // Otherwise, for example, a start of 5,000 and a current time of 7,500 give 2,500 ms.
        long duration = (start == null) ? 0 : SystemClock.elapsedRealtime() - start;
        String report = success ? decrypt_string.decrypt(new int[]{
                63983, 131, 128, 142, 139, 176, 153, 134, 139, 138, 128, 
                176, 156, 154, 140, 140, 138, 156, 156
        }) : decrypt_string.decrypt(new int[]{
                64935, 203, 200, 198, 195, 248, 209, 206, 195, 194, 200, 
                248, 194, 213, 213, 200, 213
        });
        // The error message is included only on failure and only when non-null; success always
        // passes null.
        Map<String, Object> extraMap = AppUtils.buildVideoTrackingMap(success, ad, duration, status, success || msg == null ? null : msg);
        AdEventSender.reportExtras(ad, isPrimary ? decrypt_string.decrypt(new int[]{
                        39821, 255, 232, 250, 236, 255, 233, 232, 233, 210, 251, 
                        228, 233, 232, 226
                }) : decrypt_string.decrypt(new int[]{
                        8499, 85, 70, 95, 95, 64, 80, 65, 86, 86, 93, 108, 
                        90, 93, 71, 86, 65, 64, 71, 90, 71, 90, 82, 95, 
                        108, 82, 87
                }), report, extraMap);
    }

    /**
     * Resolves the file under the primary directory of the cache proxy for the ad's cache type,
     * with videoPath as the relative name.
     */
    private static File getCacheFile(String videoPath, int cacheType) {
        return new File(CacheDirManager.getProxy(cacheType).getPrimaryDir(), videoPath);
    }
}
