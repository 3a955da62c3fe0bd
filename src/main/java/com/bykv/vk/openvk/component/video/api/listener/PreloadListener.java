package com.bykv.vk.openvk.component.video.api.listener;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;

/**
 * Outcome of one video preload: cached (or already in the cache) with its code, or failed with a code and message.
 */
public interface PreloadListener {
    void onPreloadSuccess(VideoSourceConfig config, int state);

    void onPreloadFailed(VideoSourceConfig config, int errCode, String errMsg);
}
