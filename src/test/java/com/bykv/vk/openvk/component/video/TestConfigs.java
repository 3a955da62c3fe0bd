package com.bykv.vk.openvk.component.video;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;

import java.io.File;

/** Builds the source configs the video tests use: cache dir = getUrl(), file key = getPosterUrl(). */
public final class TestConfigs {
    private TestConfigs() {
    }

    public static VideoSourceConfig config(File dir, String key, String videoUrl, long size) {
        VideoModel model = new VideoModel();
        model.setUrl(videoUrl);
        model.setCacheKey(key);
        model.setFileSize(size);
        return new VideoSourceConfig(dir.getAbsolutePath(), model, null, 0, 0);
    }
}
