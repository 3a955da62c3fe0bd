package com.bykv.vk.component.ttvideo;

/** Stand-in for the video engine's preload task (outside code): what to fetch and where to put it. */
public class PreloaderURLItem {
    private final String key;
    private final String videoId;
    private final long preloadSize;
    private final String[] urls;
    private final String filePath;
    private IPreLoaderItemCallBackListener listener;

    public PreloaderURLItem(String key, String videoId, long preloadSize, String[] urls, String filePath) {
        this.key = key;
        this.videoId = videoId;
        this.preloadSize = preloadSize;
        this.urls = urls;
        this.filePath = filePath;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        this.listener = listener;
    }

    public IPreLoaderItemCallBackListener getCallBackListener() {
        return listener;
    }

    public String getKey() {
        return key;
    }

    public String getVideoId() {
        return videoId;
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    public String[] getUrls() {
        return urls;
    }

    public String getFilePath() {
        return filePath;
    }
}
