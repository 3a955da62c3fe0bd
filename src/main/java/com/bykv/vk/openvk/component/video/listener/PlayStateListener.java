package com.bykv.vk.openvk.component.video.listener;

/**
 * Told when the player's state changes.
 */
public interface PlayStateListener {

    void onStateChanged(VideoListener player);
}
