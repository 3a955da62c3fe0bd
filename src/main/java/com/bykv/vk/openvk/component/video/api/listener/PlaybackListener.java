package com.bykv.vk.openvk.component.video.api.listener;

/**
 * Called by PlaybackConfig.fireCallback after each preload request.
 */
public interface PlaybackListener {

    void fire();
}
