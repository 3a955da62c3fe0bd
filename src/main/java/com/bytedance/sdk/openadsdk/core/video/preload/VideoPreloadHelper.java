package com.bytedance.sdk.openadsdk.core.video.preload;

import com.bykv.vk.openvk.component.video.api.listener.PreloadListener;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.preload.IPreloader;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The splash loader's entry to the video preloader: a preload answered through a PreloadListener, and the report of a
 * video already found in the cache.
 */
public class VideoPreloadHelper {

    public static void preload(VideoSourceConfig config, final PreloadListener listener) {
        VideoPreloader.preload(config, new IPreloader.LoadCallback() {
            @Override
            public void onFailed(VideoSourceConfig loaded, int code, String msg) {
                listener.onPreloadFailed(loaded, code, msg);
            }

            @Override
            public void onComplete(VideoSourceConfig loaded, int code) {
                if (code < 0) {
                    listener.onPreloadFailed(loaded, code, null);
                } else {
                    listener.onPreloadSuccess(loaded, code);
                }
            }

            @Override
            public void onCached(VideoSourceConfig loaded, int code) {
                listener.onPreloadSuccess(loaded, code);
            }
        });
    }

    /** Reports a cache hit as a preload that took costTime ms. */
    public static void reportCacheHit(VideoSourceConfig config, AdModel adModel, long costTime) {
        VideoPreloader.reportPlayDuration(config, adModel, costTime);
    }
}
