package com.bykv.vk.openvk.component.video.listener;

/**
 * Told when playback completes.
 */
public interface CompletionListener {

    void onCompletion(VideoListener player);
}
