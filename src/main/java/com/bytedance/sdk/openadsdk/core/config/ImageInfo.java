package com.bytedance.sdk.openadsdk.core.config;

/**
 * One image of the ad: URL, size, preview URL and cache key.
 */
public class ImageInfo {
    private String url;
    private int width;
    private int height;
    private String previewUrl;
    private String imageKey;

    public String getUrl() {
        return url;
    }

    public ImageInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public ImageInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ImageInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public ImageInfo setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
        return this;
    }

    public String getImageKey() {
        return imageKey;
    }

    public ImageInfo setImageKey(String imageKey) {
        this.imageKey = imageKey;
        return this;
    }

    /** An image is usable when it has a URL and a positive size. */
    public boolean isValid() {
        return url != null && url.length() > 0 && width > 0 && height > 0;
    }
}
