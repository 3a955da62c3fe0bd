package com.bykv.vk.openvk.component.video.media.proxy.progress;

import com.bykv.vk.openvk.component.video.proxy.SourceRotator;

/**
 * Told how much of a proxied source is cached, in percent.
 */
public interface ProgressListener {

    void onProgress(SourceRotator source, int percent);
}
