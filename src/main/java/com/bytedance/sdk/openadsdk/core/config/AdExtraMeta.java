package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

/**
 * One meta item of an ad: a named key/value the express template reads, or a resource (image,
 * template file) with its URL and, once cached, its local path.
 */
public class AdExtraMeta implements com.bytedance.sdk.openadsdk.adapi.nativead.model.TrackInfo {
    private String name;
    private int type;
    private String key;
    private String value;
    private String url;
    private String localPath;
    private String codeId;
    /** As an image the publisher shows: its size (px) and, for a video frame, the video's length (s). */
    private int width;
    private int height;
    private double duration;

    /** An image of the ad as the publisher shows it. */
    public static AdExtraMeta create(int width, int height, String url, double duration) {
        AdExtraMeta meta = new AdExtraMeta();
        meta.width = width;
        meta.height = height;
        meta.url = url;
        meta.duration = duration;
        return meta;
    }

    public static AdExtraMeta from(ImageInfo image) {
        return image == null ? null : create(image.getWidth(), image.getHeight(), image.getUrl(), 0.0);
    }

    public static AdExtraMeta from(AdExtraMeta meta) {
        return meta == null ? null : create(meta.width, meta.height, meta.url, meta.duration);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    /**
     * An item is usable when it names a resource or a key.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(key);
    }
}
