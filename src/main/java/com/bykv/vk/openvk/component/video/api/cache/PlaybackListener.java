package com.bykv.vk.openvk.component.video.api.cache;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;

/**
 * The video cache directory layout: a root with four sub-directories, a trim of old files, and
 * whether (and how much of) a source is already on disk.
 */
public interface PlaybackListener {

    void setRootDir(String rootDir);

    String getPrimaryDir();

    String getSecondaryDir();

    String getTertiaryDir();

    String getQuaternaryDir();

    void trimCache();

    boolean isCached(VideoSourceConfig config);

    long getCachedLength(VideoSourceConfig config);
}
