package com.bykv.vk.openvk.component.video.api.player;

import com.bytedance.sdk.openadsdk.adapi.nativead.model.MediaVideoReporter;

/**
 * An ad with a video: its length (s) and size (px), whether its URL was handed to a host player, and the reporter a
 * host player reports the video through.
 */
public interface VideoAd {
    boolean isUrlResolved();

    double getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();

    MediaVideoReporter getMediaReporter();
}
