package com.bykv.vk.openvk.component.video.listener;

/**
 * Told the buffering state: percent, speed in KB/s, secondary progress and duration.
 */
public interface BufferListener {

    void onBuffer(VideoListener player, int percent, int kbPerSecond, int secondaryProgress, int duration);
}
