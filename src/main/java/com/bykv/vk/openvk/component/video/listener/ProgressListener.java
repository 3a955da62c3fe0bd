package com.bykv.vk.openvk.component.video.listener;

/**
 * Told the play progress.
 */
public interface ProgressListener {

    void onProgress(VideoListener player, int progress);
}
