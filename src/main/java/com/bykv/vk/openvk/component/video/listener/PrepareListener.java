package com.bykv.vk.openvk.component.video.listener;

/**
 * Told when the player is prepared.
 */
public interface PrepareListener {

    void onPrepared(VideoListener player);
}
