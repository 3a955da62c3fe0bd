package com.bykv.vk.openvk.component.video.api.preload;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;

/**
 * Starts a video preload for one source config and reports its outcome to a LoadCallback.
 */
public interface IPreloader {

    void startPreload(Context context, VideoSourceConfig config, LoadCallback callback);

    interface LoadCallback {
        void onFailed(VideoSourceConfig config, int code, String msg);

        void onComplete(VideoSourceConfig config, int code);

        void onCached(VideoSourceConfig config, int code);
    }
}
